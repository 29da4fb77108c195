/*
 * Wraps a work_in_progress tree, exposing its text view found under R.id.work_in_progress;
 * FragmentSocialBinding builds one through bind() for its included work view.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.work_in_progress, each found and checked by bind(). */
public final class WorkInProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Non-null once built: bind() throws rather than store a missing view.
     */
    @NonNull
    public final TextView workInProgress;

    private WorkInProgressBinding(@NonNull FrameLayout rootView, @NonNull TextView workInProgress) {
        this.rootView = rootView;
        this.workInProgress = workInProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the layout's root as a FrameLayout; given the included view from
     * FragmentSocialBinding, it searches that view's descendants, so the text must sit inside the
     * included layout.
     */
    @NonNull
    public static WorkInProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.work_in_progress;
            TextView workInProgress = ViewBindings.findChildViewById(rootView, id);
            if (workInProgress == null) {
                break missingId;
            }
            return new WorkInProgressBinding((FrameLayout) rootView, workInProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
