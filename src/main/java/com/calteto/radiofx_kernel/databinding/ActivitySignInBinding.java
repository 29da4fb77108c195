/*
 * Binds the sign-in layout: a LinearLayout root with a toolbar, three EditTexts for username,
 * email and password, an error TextView, a button and a ProgressBar. inflate creates the tree and
 * hands it to bind, which resolves each id below the root in order and builds the binding only
 * when all seven are present. The public fields are never null once a binding exists.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.activity_sign_in, each found and checked by bind(). */
public final class ActivitySignInBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText authUsername;

    @NonNull
    public final EditText authEmail;

    @NonNull
    public final EditText authPassword;

    @NonNull
    public final TextView authError;

    @NonNull
    public final Button authButton;

    @NonNull
    public final ProgressBar authProgress;

    private ActivitySignInBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull EditText authUsername, @NonNull EditText authEmail,
            @NonNull EditText authPassword, @NonNull TextView authError, @NonNull Button authButton,
            @NonNull ProgressBar authProgress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.authUsername = authUsername;
        this.authEmail = authEmail;
        this.authPassword = authPassword;
        this.authError = authError;
        this.authButton = authButton;
        this.authProgress = authProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated without parent layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root. Attaching is left to the
        // addView below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignInBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. With auth_email absent, toolbar and auth_username are
        // found, then the break leaves id as R.id.auth_email, and the later views are never looked
        // up.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.auth_username;
            EditText authUsername = ViewBindings.findChildViewById(rootView, id);
            if (authUsername == null) {
                break missingId;
            }
            id = R.id.auth_email;
            EditText authEmail = ViewBindings.findChildViewById(rootView, id);
            if (authEmail == null) {
                break missingId;
            }
            id = R.id.auth_password;
            EditText authPassword = ViewBindings.findChildViewById(rootView, id);
            if (authPassword == null) {
                break missingId;
            }
            id = R.id.auth_error;
            TextView authError = ViewBindings.findChildViewById(rootView, id);
            if (authError == null) {
                break missingId;
            }
            id = R.id.auth_button;
            Button authButton = ViewBindings.findChildViewById(rootView, id);
            if (authButton == null) {
                break missingId;
            }
            id = R.id.auth_progress;
            ProgressBar authProgress = ViewBindings.findChildViewById(rootView, id);
            if (authProgress == null) {
                break missingId;
            }
            // The root cast throws ClassCastException unless the layout's top view is a
            // LinearLayout.
            return new ActivitySignInBinding((LinearLayout) rootView, toolbar, authUsername,
                    authEmail, authPassword, authError, authButton, authProgress);
        }
        // Resolves the failing id to its resource name so the NullPointerException says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
