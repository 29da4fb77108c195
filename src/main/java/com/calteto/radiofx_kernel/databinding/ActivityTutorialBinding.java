/*
 * Binds the tutorial layout: a LinearLayout root holding a title TextView, a body TextView and a
 * Button. inflate creates the view tree and passes it to bind, which finds the three children by
 * id and returns a binding only when all exist, so callers can use the fields without null checks.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.activity_tutorial, each found and checked by bind(). */
public final class ActivityTutorialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tutorialTitle;

    @NonNull
    public final TextView tutorialText;

    @NonNull
    public final Button tutorialButton;

    private ActivityTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView tutorialTitle,
            @NonNull TextView tutorialText, @NonNull Button tutorialButton) {
        this.rootView = rootView;
        this.tutorialTitle = tutorialTitle;
        this.tutorialText = tutorialText;
        this.tutorialButton = tutorialButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root since attachToRoot is false. The optional addView attaches it
        // and throws if attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup. If tutorial_text is absent, the title has been found,
        // the button is never searched for, and id is left as R.id.tutorial_text for the message.
        missingId: {
            id = R.id.tutorial_title;
            TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
            if (tutorialTitle == null) {
                break missingId;
            }
            id = R.id.tutorial_text;
            TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
            if (tutorialText == null) {
                break missingId;
            }
            id = R.id.tutorial_button;
            Button tutorialButton = ViewBindings.findChildViewById(rootView, id);
            if (tutorialButton == null) {
                break missingId;
            }
            return new ActivityTutorialBinding((LinearLayout) rootView, tutorialTitle, tutorialText,
                    tutorialButton);
        }
        // Converts the failing id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
