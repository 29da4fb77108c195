/*
 * Gives the screens one shared lifecycle. onCreate builds the binding, makes its root the content
 * view and only then calls createPresenter, so a presenter can rely on the views existing.
 * toggleAdView fills banner_pager through a private PagerAdapter and posts a main-looper Runnable
 * that moves one page every BANNER_INTERVAL_MS and posts itself again. stopBannerTimer removes
 * that Runnable, and toggleAdView and onDestroy both call it first, so only one rotation is ever
 * queued.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.model.Banner;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the kernel's screens: puts the view binding's root on screen and creates the
 * presenter. It also shows the station's own banners (ads.banners) in the screen's
 * banner_pager, one after the other.
 */
public abstract class BaseActivity<P extends BasePresenter, VB extends ViewBinding> extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Five seconds, used both before the first step and between later steps.
     */
    private static final long BANNER_INTERVAL_MS = 5000;

    protected Context context;
    protected VB binding;
    private P presenter;

    /**
     * Tied to the main looper so that setCurrentItem always runs on the UI thread.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());
    private ViewPager bannerPager;
    /**
     * A single shared Runnable: removeCallbacks can cancel it by identity because each post uses
     * this same object.
     */
    private final Runnable bannerRotation = new Runnable() {
        @Override
        public void run() {
            // A pager whose adapter was cleared by toggleAdView ends the chain here without
            // posting again.
            if (bannerPager != null && bannerPager.getAdapter() != null) {
                int count = bannerPager.getAdapter().getCount();
                // With 0 or 1 pages there is nothing to rotate and no repost, so the loop stops by
                // itself.
                if (count > 1) {
                    // Wraps around: with 3 banners and page 2 showing, (2 + 1) % 3 = 0 goes back
                    // to the first, scrolling smoothly.
                    bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % count, true);
                    bannerHandler.postDelayed(this, BANNER_INTERVAL_MS);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use this field as their Context; it is the activity itself.
        context = this;
        // The binding must exist before setContentView, which needs its root view.
        binding = getViewBinding();
        setContentView(binding.getRoot());
        // Created last, so the presenter is built after the views are on screen.
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // Removing the rotation before the screen is torn down keeps a queued step from running on
        // a destroyed pager.
        stopBannerTimer();
        super.onDestroy();
    }

    /** Builds the screen's binding; its root becomes the content view. */
    public abstract VB getViewBinding();

    /** The layout that getViewBinding() inflates. */
    protected abstract int getLayoutId();

    /** The screen's presenter, or null when it has none. */
    protected abstract P createPresenter();

    public VB getBinding() {
        return binding;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Shows the station's banners in banner_pager and rotates them. Network ads (the two flags)
     * need an ad SDK that this build has none of, so their container R.id.ads stays hidden.
     */
    public void toggleAdView(boolean nimbusBannerAds, UsersMetadata station, boolean nimbusAdMob) {
        // Layouts without R.id.ads get null here and skip the hiding.
        View adContainer = findViewById(R.id.ads);
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if (nimbusBannerAds || nimbusAdMob) {
            Log.i(TAG, "Network ads are on, but no ad SDK is available: none shown");
        }

        // Cancels any earlier rotation before the adapter is replaced, so repeated calls do not
        // stack timers.
        stopBannerTimer();
        bannerPager = findViewById(R.id.banner_pager);
        // Screens without banner_pager stop here, with their timer already cancelled.
        if (bannerPager == null) {
            return;
        }
        List<Banner> banners = new ArrayList<>();
        // Each link of the chain may be null; any null one leaves the list empty.
        if (station != null && station.getAttributes() != null && station.getAttributes().getAds() != null
                && station.getAttributes().getAds().getBanners() != null) {
            for (Banner banner : station.getAttributes().getAds().getBanners()) {
                // TextUtils.isEmpty covers both a null and an empty image, so such banners are
                // skipped.
                if (banner != null && !TextUtils.isEmpty(banner.getImage())) {
                    banners.add(banner);
                }
            }
        }
        // Clearing the adapter also makes a queued rotation step stop at its own null check.
        if (banners.isEmpty()) {
            bannerPager.setAdapter(null);
            bannerPager.setVisibility(View.GONE);
            return;
        }
        bannerPager.setAdapter(new BannerAdapter(banners));
        bannerPager.setVisibility(View.VISIBLE);
        // A single banner is shown but never rotated.
        if (banners.size() > 1) {
            bannerHandler.postDelayed(bannerRotation, BANNER_INTERVAL_MS);
        }
    }

    public void stopBannerTimer() {
        bannerHandler.removeCallbacks(bannerRotation);
    }

    public void changeStatusBarColor(int color) {
        // The window needs this flag for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    /** The same colour with each RGB channel at 80 %, alpha kept. */
    public int getDarkVariant(int color) {
        // For 0xFF336699, red 51×0.8 = 40.8 → 41, green 102 → 81.6 → 82, blue 153 → 122.4 → 122,
        // and alpha stays 0xFF.
        float factor = 0.8f;
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }

    /**
     * An inner, non-static class so that Glide can be bound to BaseActivity.this.
     */
    private class BannerAdapter extends PagerAdapter {

        private final List<Banner> banners;

        BannerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page's key, so identity is the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Banner banner = banners.get(position);
            // A new view is made each time the pager asks for a page; destroyItem removes it when
            // the page is released.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide bound to the activity cancels its loads when the activity is destroyed.
            Glide.with(BaseActivity.this).load(banner.getImage()).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the ImageView that instantiateItem added, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
