/*
 * Gives typed access to the views of the circle-menu action layout. inflate builds the view tree
 * and hands it to bind, which looks up six child views by id and keeps them in final fields. A
 * binding is only created once every lookup has succeeded, so each public field is non-null for
 * the binding's whole life. The root must be a FrameLayout, and getRoot returns it for use as a
 * content view or child.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.activity_circle_menu_action, each found and checked by bind(). */
public final class ActivityCircleMenuActionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout actionContainer;

    @NonNull
    public final WebView actionWebView;

    @NonNull
    public final FrameLayout ads;

    @NonNull
    public final ViewPager bannerPager;

    @NonNull
    public final ImageView expandedImage;

    private ActivityCircleMenuActionBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar,
            @NonNull FrameLayout actionContainer, @NonNull WebView actionWebView,
            @NonNull FrameLayout ads, @NonNull ViewPager bannerPager,
            @NonNull ImageView expandedImage) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.actionContainer = actionContainer;
        this.actionWebView = actionWebView;
        this.ads = ads;
        this.bannerPager = bannerPager;
        this.expandedImage = expandedImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCircleMenuActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleMenuActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params and LayoutInflater
        // returns the layout's own root rather than the parent. Attaching is done separately
        // below, and when attachToParent is true the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_circle_menu_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCircleMenuActionBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: id always holds the id being looked up, so breaking out on the first
        // null lookup leaves the failing id behind for the error message. Lookups run in a fixed
        // order, so only the first absent view is reported.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.action_container;
            FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }
            id = R.id.action_web_view;
            WebView actionWebView = ViewBindings.findChildViewById(rootView, id);
            if (actionWebView == null) {
                break missingId;
            }
            id = R.id.ads;
            FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
            if (ads == null) {
                break missingId;
            }
            id = R.id.banner_pager;
            ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }
            id = R.id.expanded_image;
            ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
            if (expandedImage == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ActivityCircleMenuActionBinding((FrameLayout) rootView, toolbar,
                    actionContainer, actionWebView, ads, bannerPager, expandedImage);
        }
        // Turns the numeric id into its package-qualified resource name, ending in id/ads for
        // example, so the exception names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
