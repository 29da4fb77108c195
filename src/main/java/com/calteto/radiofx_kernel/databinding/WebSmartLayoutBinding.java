/*
 * Wraps an already inflated web_smart_layout tree, exposing its web view once bind() has found it
 * under R.id.webview and cast the root to FrameLayout.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.web_smart_layout, each found and checked by bind(). */
public final class WebSmartLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView webview;

    private WebSmartLayoutBinding(@NonNull FrameLayout rootView, @NonNull WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds every instance of this class; a tree without the webview id throws
     * NullPointerException naming that id, and a root of another type throws ClassCastException.
     */
    @NonNull
    public static WebSmartLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }
            return new WebSmartLayoutBinding((FrameLayout) rootView, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
