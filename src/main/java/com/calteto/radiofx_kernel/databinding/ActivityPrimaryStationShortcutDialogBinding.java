/*
 * Binds the primary-station shortcut dialog layout: a LinearLayout root with seven required
 * children, which are two LinearLayout selectors, three TextViews, an ImageView and a Button.
 * Callers go through the three-argument inflate, which creates the tree and passes it to bind.
 * bind searches below the root for each id and either returns a binding whose fields are all
 * non-null or throws naming the first absent id.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.activity_primary_station_shortcut_dialog, each found and checked by bind(). */
public final class ActivityPrimaryStationShortcutDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView currentHsIconLeft;

    @NonNull
    public final TextView currentHsIconRight;

    @NonNull
    public final LinearLayout leftSelector;

    @NonNull
    public final Button notNowButton;

    @NonNull
    public final ImageView primaryStationIv;

    @NonNull
    public final LinearLayout rightSelector;

    @NonNull
    public final TextView selectStationTv;

    private ActivityPrimaryStationShortcutDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView currentHsIconLeft, @NonNull TextView currentHsIconRight,
            @NonNull LinearLayout leftSelector, @NonNull Button notNowButton,
            @NonNull ImageView primaryStationIv, @NonNull LinearLayout rightSelector,
            @NonNull TextView selectStationTv) {
        this.rootView = rootView;
        this.currentHsIconLeft = currentHsIconLeft;
        this.currentHsIconRight = currentHsIconRight;
        this.leftSelector = leftSelector;
        this.notNowButton = notNowButton;
        this.primaryStationIv = primaryStationIv;
        this.rightSelector = rightSelector;
        this.selectStationTv = selectStationTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here; pass a null parent with attachToParent false to
     * inflate without a parent.
     */
    @NonNull
    public static ActivityPrimaryStationShortcutDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, LayoutInflater returns the layout's own root and uses the
        // parent only for layout params. addView below does the attaching, so attachToParent true
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_primary_station_shortcut_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrimaryStationShortcutDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. If, say, left_selector is absent, the two text
        // views checked before it were found, and the break leaves id equal to R.id.left_selector.
        missingId: {
            id = R.id.current_hs_icon_left;
            TextView currentHsIconLeft = ViewBindings.findChildViewById(rootView, id);
            if (currentHsIconLeft == null) {
                break missingId;
            }
            id = R.id.current_hs_icon_right;
            TextView currentHsIconRight = ViewBindings.findChildViewById(rootView, id);
            if (currentHsIconRight == null) {
                break missingId;
            }
            id = R.id.left_selector;
            LinearLayout leftSelector = ViewBindings.findChildViewById(rootView, id);
            if (leftSelector == null) {
                break missingId;
            }
            id = R.id.not_now_button;
            Button notNowButton = ViewBindings.findChildViewById(rootView, id);
            if (notNowButton == null) {
                break missingId;
            }
            id = R.id.primary_station_iv;
            ImageView primaryStationIv = ViewBindings.findChildViewById(rootView, id);
            if (primaryStationIv == null) {
                break missingId;
            }
            id = R.id.right_selector;
            LinearLayout rightSelector = ViewBindings.findChildViewById(rootView, id);
            if (rightSelector == null) {
                break missingId;
            }
            id = R.id.select_station_tv;
            TextView selectStationTv = ViewBindings.findChildViewById(rootView, id);
            if (selectStationTv == null) {
                break missingId;
            }
            // Reached only after all seven lookups succeed. The root is cast to LinearLayout,
            // which throws ClassCastException for any other root type.
            return new ActivityPrimaryStationShortcutDialogBinding((LinearLayout) rootView,
                    currentHsIconLeft, currentHsIconRight, leftSelector, notNowButton,
                    primaryStationIv, rightSelector, selectStationTv);
        }
        // getResourceName gives the package-qualified name of the failing id, so the message reads
        // like Missing required view with ID: followed by a name ending in id/left_selector.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
