/*
 * Shows an HTML string from the launching intent in a WebView while keeping the radio service
 * bound, so the now-playing icon follows playback. Link taps go through the WebViewClient. It
 * compares the target with the last finished URL and uses backButtonPressed, set by the back and
 * up handlers, to choose between reloading, leaving the screen and loading the link. Back and up
 * first step back through WebView history and close the screen only when there is none.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityStwebviewBinding;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;
import com.calteto.radiofx_kernel.utils.Utils;

import javax.inject.Inject;

public class SmartTonesWebView extends RadioInteractorActivity<BasePresenter, ActivityStwebviewBinding> {

    /**
     * Typed binding taken from the base class in onCreate; null before that.
     */
    ActivityStwebviewBinding binding;

    private static final String LINK_URL = "LINK_URL";
    private static final String TOOLBAR_COLOR = "TOOLBAR_COLOR";

    private String tag = "STWebview";

    private boolean overrideGoBack;
    /**
     * URL of the last page that finished loading; it starts empty, so the first link tap is never
     * treated as the same page.
     */
    private String currentUrl = "";
    private boolean backButtonPressed = false;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerCore.getComponent().inject(this);
        binding = getBinding();
        // Binding the service here lets state broadcasts reach the animated icon while the page is
        // shown.
        startRadio();

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        binding.webSmart.webview.getSettings().setJavaScriptEnabled(true);
        binding.webSmart.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webSmart.webview.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webSmart.webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        String string_uri = getIntent().getStringExtra("uri");
        String string_html = getIntent().getStringExtra("html");

        binding.webSmart.webview.loadDataWithBaseURL("file:///" + string_uri, string_html, "text/html; charset=utf-8", "utf-8", null);

        binding.webSmart.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(tag, "WEBPAGE FINISHED " + url);
                currentUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String nextURL = request.getUrl().toString();
                Log.e(tag, "currentURL: " + currentUrl + " nextURL: " + nextURL);

                // On the same URL as the current page, an ordinary tap reloads and a back-flagged
                // navigation leaves the screen; any other URL loads in this WebView. Returning
                // true stops the WebView from loading the request itself, and the flag is cleared
                // after each decision.
                if (currentUrl.equals(nextURL) && !backButtonPressed) {
                    view.reload();
                } else if (currentUrl.equals(nextURL) && backButtonPressed) {
                    onBackPressed();
                } else {
                    view.loadUrl(nextURL);
                }
                backButtonPressed = false;
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                overrideGoBack = true;
            }
        });

        overrideGoBack = false;
        String string_title = getIntent().getStringExtra("title");
        // An empty title keeps the toolbar's default title.
        if (!string_title.isEmpty())
            getSupportActionBar().setTitle(string_title);
    }

    @Override
    public ActivityStwebviewBinding getViewBinding() {
        return ActivityStwebviewBinding.inflate(getLayoutInflater());
    }



    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back: it steps back in WebView history when possible, and returning
        // false then stops the up action from going further.
        backButtonPressed = true;
        if (binding.webSmart.webview.canGoBack()) {
            binding.webSmart.webview.goBack();
            return false;
        } else {
            return super.onSupportNavigateUp();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before goBack so that shouldOverrideUrlLoading can tell a back-triggered
        // navigation from a tap.
        backButtonPressed = true;
        if (binding.webSmart.webview.canGoBack()) {
            binding.webSmart.webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stwebview;
    }

    @Override
    protected void onPlaybackStarted() {
        // Playback callbacks drive the now-playing icon's animation; an error stops it the same
        // way as a pause.
        binding.nowPlayingAnimIcon.playAnimation();
    }

    @Override
    protected void onPlaybackResume() {
        binding.nowPlayingAnimIcon.resumeAnimation();
    }

    @Override
    protected void onPlaybackPaused() {
        binding.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onPlaybackError() {
        binding.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onBindRadioService() {
        // Requests the service's current state once bound, so the icon can match playback straight
        // away.
        updateState();
    }


    @Override
    protected void onSongInfoUpdated(String songInfo) {
        // Keeps the latest song text in the shared Utils field.
        Utils.songInfo = songInfo;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, and every item is reported as handled by returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
