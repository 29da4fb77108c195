/*
 * Binds a LinearLayout root with a Lottie animation view and an included sub-layout. The
 * sub-layout is itself wrapped in a WebSmartLayoutBinding, so its views are reached through
 * webSmart. inflate creates the tree and passes it to bind, and a binding exists only when both
 * ids resolve.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.activity_stwebview, each found and checked by bind(). */
public final class ActivityStwebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView nowPlayingAnimIcon;

    @NonNull
    public final WebSmartLayoutBinding webSmart;

    private ActivityStwebviewBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView nowPlayingAnimIcon,
            @NonNull WebSmartLayoutBinding webSmart) {
        this.rootView = rootView;
        this.nowPlayingAnimIcon = nowPlayingAnimIcon;
        this.webSmart = webSmart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStwebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStwebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root comes back. Attaching happens only through
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_stwebview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStwebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.now_playing_anim_icon;
            LottieAnimationView nowPlayingAnimIcon = ViewBindings.findChildViewById(rootView, id);
            if (nowPlayingAnimIcon == null) {
                break missingId;
            }
            id = R.id.web_smart;
            // Looked up as a plain View because it is the root of the included layout; its own
            // children are resolved by the nested bind below.
            View webSmart = ViewBindings.findChildViewById(rootView, id);
            if (webSmart == null) {
                break missingId;
            }
            // Any exception from WebSmartLayoutBinding.bind propagates from here, after both outer
            // lookups have passed.
            WebSmartLayoutBinding binding_webSmart = WebSmartLayoutBinding.bind(webSmart);
            return new ActivityStwebviewBinding((LinearLayout) rootView, nowPlayingAnimIcon,
                    binding_webSmart);
        }
        // id still holds whichever of the two ids was null, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
