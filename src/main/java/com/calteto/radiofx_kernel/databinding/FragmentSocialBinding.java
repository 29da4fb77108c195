/*
 * Wraps an inflated fragment_social tree: bind() finds the web view and the included work view by
 * id, binds the latter through WorkInProgressBinding, and fails fast on the first id it cannot
 * find.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.fragment_social, each found and checked by bind(). */
public final class FragmentSocialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WebView socialView;

    /**
     * The included work layout, held as a nested binding rather than as a bare view.
     */
    @NonNull
    public final WorkInProgressBinding work;

    private FragmentSocialBinding(@NonNull FrameLayout rootView, @NonNull WebView socialView,
            @NonNull WorkInProgressBinding work) {
        this.rootView = rootView;
        this.socialView = socialView;
        this.work = work;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build the root's layout params from
        // it; attaching is then done by hand, so bind() always gets the layout's own root, and
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_social, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSocialBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before trying it, so on a break the exception names the first
        // missing view; social_view is checked before work.
        missingId: {
            id = R.id.social_view;
            WebView socialView = ViewBindings.findChildViewById(rootView, id);
            if (socialView == null) {
                break missingId;
            }
            id = R.id.work;
            View work = ViewBindings.findChildViewById(rootView, id);
            if (work == null) {
                break missingId;
            }
            WorkInProgressBinding binding_work = WorkInProgressBinding.bind(work);
            return new FragmentSocialBinding((FrameLayout) rootView, socialView, binding_work);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
