/*
 * Wraps an inflated fragment_home tree so callers reach its list through a typed field: inflate()
 * builds the tree and hands it to bind(), which looks up the list by id and fails fast if it is
 * absent.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.fragment_home, each found and checked by bind(). */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * The tree's top view, which bind() casts to FrameLayout, so the layout's root must be one.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListView stationList;

    private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull ListView stationList) {
        this.rootView = rootView;
        this.stationList = stationList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build the root's layout params from
        // it; attaching is then done by hand, so bind() always gets the layout's own root, and
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.station_list;
            ListView stationList = ViewBindings.findChildViewById(rootView, id);
            if (stationList == null) {
                break missingId;
            }
            return new FragmentHomeBinding((FrameLayout) rootView, stationList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
