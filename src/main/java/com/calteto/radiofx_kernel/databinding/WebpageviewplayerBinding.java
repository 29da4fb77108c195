/*
 * Wraps a webpageviewplayer tree: bind() takes the root itself as socialWebView and finds the web
 * view with id social_view_home_screen, throwing if it is absent.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.webpageviewplayer, each found and checked by bind(). */
public final class WebpageviewplayerBinding implements ViewBinding {
    /**
     * rootView and socialWebView hold the same FrameLayout; getRoot() returns it through rootView.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView socialViewHomeScreen;

    @NonNull
    public final FrameLayout socialWebView;

    /**
     * Reached only from bind(), after its single lookup succeeds.
     */
    private WebpageviewplayerBinding(@NonNull FrameLayout rootView,
            @NonNull WebView socialViewHomeScreen, @NonNull FrameLayout socialWebView) {
        this.rootView = rootView;
        this.socialViewHomeScreen = socialViewHomeScreen;
        this.socialWebView = socialWebView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebpageviewplayerBinding bind(@NonNull View rootView) {
        // The root carries the include's id when included, so it is taken as is.
        FrameLayout socialWebView = (FrameLayout) rootView;
        int id;
        // Only one lookup can fail here, so a thrown NullPointerException always names
        // social_view_home_screen; a root that is not a FrameLayout fails earlier with
        // ClassCastException, before any lookup.
        missingId: {
            id = R.id.social_view_home_screen;
            WebView socialViewHomeScreen = ViewBindings.findChildViewById(rootView, id);
            if (socialViewHomeScreen == null) {
                break missingId;
            }
            return new WebpageviewplayerBinding((FrameLayout) rootView, socialViewHomeScreen,
                    socialWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
