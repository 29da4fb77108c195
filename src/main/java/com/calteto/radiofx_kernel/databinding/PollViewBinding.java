/*
 * Wraps a poll_view tree: bind() takes the given root itself as pollView, then finds the answers
 * container, the expand icon, the question text and the two poll item containers, throwing if any
 * of them is missing.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.poll_view, each found and checked by bind(). */
public final class PollViewBinding implements ViewBinding {
    /**
     * rootView and pollView point to the same LinearLayout; getRoot() returns it through rootView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout answersContainer;

    @NonNull
    public final ImageView pollExpand;

    @NonNull
    public final LinearLayout pollItemsAfterVote;

    @NonNull
    public final LinearLayout pollItemsPreVote;

    @NonNull
    public final TextView pollQuestion;

    /**
     * Filled from the root itself, so it is never the missing view that bind() reports.
     */
    @NonNull
    public final LinearLayout pollView;

    /**
     * Private: instances come only from bind(), which sets every field to a found, non-null view.
     */
    private PollViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answersContainer,
            @NonNull ImageView pollExpand, @NonNull LinearLayout pollItemsAfterVote,
            @NonNull LinearLayout pollItemsPreVote, @NonNull TextView pollQuestion,
            @NonNull LinearLayout pollView) {
        this.rootView = rootView;
        this.answersContainer = answersContainer;
        this.pollExpand = pollExpand;
        this.pollItemsAfterVote = pollItemsAfterVote;
        this.pollItemsPreVote = pollItemsPreVote;
        this.pollQuestion = pollQuestion;
        this.pollView = pollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PollViewBinding bind(@NonNull View rootView) {
        // The root carries the include's id when included, so it is taken as is.
        LinearLayout pollView = (LinearLayout) rootView;
        // Lookups run in this order: answers_container, poll_expand, poll_items_after_vote,
        // poll_items_pre_vote, poll_question; on the first null, id still holds that one's value
        // and the code below names it in the exception.
        int id;
        missingId: {
            id = R.id.answers_container;
            LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
            if (answersContainer == null) {
                break missingId;
            }
            id = R.id.poll_expand;
            ImageView pollExpand = ViewBindings.findChildViewById(rootView, id);
            if (pollExpand == null) {
                break missingId;
            }
            id = R.id.poll_items_after_vote;
            LinearLayout pollItemsAfterVote = ViewBindings.findChildViewById(rootView, id);
            if (pollItemsAfterVote == null) {
                break missingId;
            }
            id = R.id.poll_items_pre_vote;
            LinearLayout pollItemsPreVote = ViewBindings.findChildViewById(rootView, id);
            if (pollItemsPreVote == null) {
                break missingId;
            }
            id = R.id.poll_question;
            TextView pollQuestion = ViewBindings.findChildViewById(rootView, id);
            if (pollQuestion == null) {
                break missingId;
            }
            return new PollViewBinding((LinearLayout) rootView, answersContainer, pollExpand,
                    pollItemsAfterVote, pollItemsPreVote, pollQuestion, pollView);
        }
        // Reached only from a break; for example a layout lacking poll_question passes the first
        // four checks, leaves id at R.id.poll_question, and the thrown message ends with that
        // resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
