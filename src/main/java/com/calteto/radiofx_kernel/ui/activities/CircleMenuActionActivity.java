/*
 * Reads the action, station id and link from its Intent. A link action with an empty link finishes
 * at once; otherwise the station looked up in RealmManager titles and colours the toolbar. The
 * screen then either loads the link in the web view, hiding action_container, or places a
 * SocialMediaFragment for that station and action in action_container. expandedImage serves as an
 * overlay: zoomImageFromThumb shows it, and a tap on it or Back hides it.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityCircleMenuActionBinding;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

/**
 * The screen of a wheel action: ACTION_LINK with a link shows that page in a web view; every
 * other action shows the station's SocialMediaFragment for it.
 */
public class CircleMenuActionActivity extends BaseActivity<BasePresenter, ActivityCircleMenuActionBinding> {

    /**
     * Extra keys and the action carry the package prefix, so they do not clash with other apps'
     * extras.
     */
    public static final String ACTION_LINK = "com.calteto.radiofx_kernel.ACTION_LINK";
    public static final String EXTRA_ACTION = "com.calteto.radiofx_kernel.EXTRA_ACTION";
    public static final String EXTRA_STATION_ID = "com.calteto.radiofx_kernel.EXTRA_STATION_ID";
    /**
     * getCallingIntentWithIconClick never sets this extra; callers that open a page must add it
     * themselves.
     */
    public static final String EXTRA_LINK = "com.calteto.radiofx_kernel.EXTRA_LINK";

    private UsersMetadata station;

    /**
     * The intent carries no link, so with ACTION_LINK the screen finishes at once in onCreate.
     */
    public static Intent getCallingIntentWithIconClick(Context context, String action, String stationId) {
        Intent intent = new Intent(context, CircleMenuActionActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_STATION_ID, stationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra may be missing and then reads as null; each use below allows for that.
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        String stationId = getIntent().getStringExtra(EXTRA_STATION_ID);
        String link = getIntent().getStringExtra(EXTRA_LINK);
        if (ACTION_LINK.equals(action) && TextUtils.isEmpty(link)) {
            // The wheel's link entries open their page themselves, then start this screen again
            // without a link: that start must not cover the page.
            finish();
            return;
        }
        // Without a station id, or when no station is found, the toolbar keeps the layout's title
        // and colour.
        station = stationId != null ? RealmManager.realmManager().getStationById(stationId) : null;

        setUpToolbar();
        // Set before either branch, so the overlay can be closed in both link and fragment mode.
        getBinding().expandedImage.setOnClickListener(v -> hideZoomedImage());

        if (ACTION_LINK.equals(action)) {
            showLink(link);
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.action_container, SocialMediaFragment.newInstance(stationId, action))
                    .commit();
        }
    }

    @Override
    public ActivityCircleMenuActionBinding getViewBinding() {
        return ActivityCircleMenuActionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_menu_action;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, so getPresenter returns null for this screen.
        return null;
    }

    private void setUpToolbar() {
        getBinding().toolbar.setTitleTextColor(Color.WHITE);
        getBinding().toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Routed through onBackPressed, so the arrow closes a zoomed image before it leaves the
        // screen.
        getBinding().toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (station != null && station.getAttributes() != null) {
            getBinding().toolbar.setTitle(station.getAttributes().getStationName());
            try {
                // For example, "#1A2B3C" parses to a colour; an unknown format or a null theme
                // throws and is caught below.
                getBinding().toolbar.setBackgroundColor(Color.parseColor(station.getAttributes().getStationTheme()));
            } catch (IllegalArgumentException | NullPointerException e) {
                // No usable theme: the layout's colour stays.
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showLink(String link) {
        WebView webView = getBinding().actionWebView;
        // Pages that need script would not work without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        // The fragment container is hidden so that the web view takes its place.
        getBinding().actionContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(link);
    }

    /** Shows the thumbnail's image over the whole screen until it is tapped. */
    public void zoomImageFromThumb(ImageView thumbView) {
        // The thumbnail's drawable is reused as it is, not loaded again.
        ImageView expanded = getBinding().expandedImage;
        expanded.setImageDrawable(thumbView.getDrawable());
        expanded.setVisibility(View.VISIBLE);
    }

    private void hideZoomedImage() {
        getBinding().expandedImage.setVisibility(View.GONE);
        // Dropping the drawable means the hidden overlay no longer holds the image.
        getBinding().expandedImage.setImageDrawable(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open zoom and only leaves the screen on the next press.
        if (getBinding().expandedImage.getVisibility() == View.VISIBLE) {
            hideZoomedImage();
        } else {
            super.onBackPressed();
        }
    }
}
