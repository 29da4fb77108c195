/*
 * Wraps one inflated item_station row, its logo image and two text views, so callers can fill them
 * through fields; bind() checks all three ids in order and throws on the first one missing.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.item_station, each found and checked by bind(). */
public final class ItemStationBinding implements ViewBinding {
    /**
     * The row's top view; bind() casts it to LinearLayout, so the layout must keep that root type
     * or binding throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView stationItemLogo;

    @NonNull
    public final TextView stationItemName;

    @NonNull
    public final TextView stationItemSchool;

    private ItemStationBinding(@NonNull LinearLayout rootView, @NonNull ImageView stationItemLogo,
            @NonNull TextView stationItemName, @NonNull TextView stationItemSchool) {
        this.rootView = rootView;
        this.stationItemLogo = stationItemLogo;
        this.stationItemName = stationItemName;
        this.stationItemSchool = stationItemSchool;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build the root's layout params from
        // it; attaching is then done by hand, so bind() always gets the layout's own root, and
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_station, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStationBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a check breaks out of the block the code after it
        // still knows which id failed; for example a row without station_item_school leaves id at
        // that value and the message names it.
        missingId: {
            id = R.id.station_item_logo;
            ImageView stationItemLogo = ViewBindings.findChildViewById(rootView, id);
            if (stationItemLogo == null) {
                break missingId;
            }
            id = R.id.station_item_name;
            TextView stationItemName = ViewBindings.findChildViewById(rootView, id);
            if (stationItemName == null) {
                break missingId;
            }
            id = R.id.station_item_school;
            TextView stationItemSchool = ViewBindings.findChildViewById(rootView, id);
            if (stationItemSchool == null) {
                break missingId;
            }
            return new ItemStationBinding((LinearLayout) rootView, stationItemLogo, stationItemName,
                    stationItemSchool);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
