/*
 * Builds and shows AlertDialogs for a network error, a permission rationale, a station call and
 * the chat sign-in prompt. Every public method first asks canShow() and returns without showing
 * anything when the context is not a running activity, so callers may pass any context. Button
 * actions go back to the caller through listeners, while each cancel button and the plain OK of
 * the network error only dismiss.
 */
package com.calteto.radiofx_kernel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;

/** The kernel's small dialogs; each is shown only on a live activity. */
public class PopupUtils {

    /**
     * Receives the chat auth dialog's button presses; the dialog closes itself after either one.
     */
    public interface ChatAuthDialogActionListener {
        void onSignUpClicked();

        void onSignInClicked();
    }

    public static void showNoNetworkError(Context context) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.screens_no_network_title)
                .setMessage(R.string.screens_no_network_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * okListener runs on the positive button; if it is null the button just closes the dialog.
     */
    public static void showPermissionRationaleDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.screens_permission_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Shows the station's phone number; the call button runs callListener. */
    public static void showCallPopup(Context context, UsersMetadata station, DialogInterface.OnClickListener callListener) {
        // Returns without showing when the station or its attributes are null, since the title and
        // the number come from them.
        if (!canShow(context) || station == null || station.getAttributes() == null) {
            return;
        }
        String phone = station.getAttributes().getStationPhone();
        new AlertDialog.Builder(context)
                .setTitle(station.getAttributes().getStationName())
                .setMessage(context.getString(R.string.screens_call_message, phone))
                .setPositiveButton(R.string.screens_call, callListener)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * listener must be non-null; it is called only when the sign-in or sign-up button is pressed.
     */
    public static void showChatAuthDialog(Context context, ChatAuthDialogActionListener listener) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.screens_chat_auth_title)
                .setMessage(R.string.screens_chat_auth_message)
                .setPositiveButton(R.string.screens_sign_in_button, (dialog, which) -> listener.onSignInClicked())
                .setNeutralButton(R.string.screens_sign_up_button, (dialog, which) -> listener.onSignUpClicked())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    // A dialog needs a live activity window.
    private static boolean canShow(Context context) {
        // Also rejects non-activity contexts such as the application context; isFinishing and
        // isDestroyed catch an activity whose window is going away, where showing a dialog can
        // fail with a window token error.
        return context instanceof Activity && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed();
    }
}
