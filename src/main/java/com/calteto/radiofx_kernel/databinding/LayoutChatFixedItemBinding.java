/*
 * Wraps a tree of layout_chat_fixed_item, with a close image, a picture, name and message texts
 * and an inner linear layout, all found by id in bind(); there is no inflate() here, so the tree
 * must already be inflated before bind() is called.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.layout_chat_fixed_item, each found and checked by bind(). */
public final class LayoutChatFixedItemBinding implements ViewBinding {
    /**
     * Returned by getRoot(); bind() casts the given view to FrameLayout, so it must be the
     * layout's root, not a child.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView fixedChatImage;

    @NonNull
    public final TextView fixedChatMessage;

    @NonNull
    public final TextView fixedChatName;

    @NonNull
    public final LinearLayout fixedItemLayoutTwo;

    private LayoutChatFixedItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
            @NonNull ImageView fixedChatImage, @NonNull TextView fixedChatMessage,
            @NonNull TextView fixedChatName, @NonNull LinearLayout fixedItemLayoutTwo) {
        this.rootView = rootView;
        this.close = close;
        this.fixedChatImage = fixedChatImage;
        this.fixedChatMessage = fixedChatMessage;
        this.fixedChatName = fixedChatName;
        this.fixedItemLayoutTwo = fixedItemLayoutTwo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChatFixedItemBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups run in a fixed order, each storing its id first; the first null breaks out,
        // and the code after the block turns that id into its resource name for the
        // NullPointerException message, so only the first missing view is reported even if several
        // are absent.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.fixed_chat_image;
            ImageView fixedChatImage = ViewBindings.findChildViewById(rootView, id);
            if (fixedChatImage == null) {
                break missingId;
            }
            id = R.id.fixed_chat_message;
            TextView fixedChatMessage = ViewBindings.findChildViewById(rootView, id);
            if (fixedChatMessage == null) {
                break missingId;
            }
            id = R.id.fixed_chat_name;
            TextView fixedChatName = ViewBindings.findChildViewById(rootView, id);
            if (fixedChatName == null) {
                break missingId;
            }
            id = R.id.fixed_item_layout_two;
            LinearLayout fixedItemLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (fixedItemLayoutTwo == null) {
                break missingId;
            }
            return new LayoutChatFixedItemBinding((FrameLayout) rootView, close, fixedChatImage,
                    fixedChatMessage, fixedChatName, fixedItemLayoutTwo);
        }
        // getResourceName gives the package-qualified name of the id, making the message readable;
        // it runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
