/*
 * Binds the contest layout: a LinearLayout root with ten required children. These are an answers
 * container, pre-vote and after-vote item groups, question, prize, contact, enter-to-win and
 * good-luck texts, an expand ImageView and an enter button. Only bind is offered, so callers pass
 * a view already inflated or included, and bind checks each child id in turn, building a binding
 * only when all are present. The root is also exposed as contestView, so that field and getRoot()
 * reach the same view.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.contest_view, each found and checked by bind(). */
public final class ContestViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contestAnswersContainer;

    @NonNull
    public final TextView contestContactText;

    @NonNull
    public final ImageView contestExpand;

    @NonNull
    public final LinearLayout contestItemsAfterVote;

    @NonNull
    public final LinearLayout contestItemsPreVote;

    @NonNull
    public final TextView contestPrize;

    @NonNull
    public final TextView contestQuestion;

    @NonNull
    public final LinearLayout contestView;

    @NonNull
    public final Button enterContestButton;

    @NonNull
    public final TextView enterToWin;

    @NonNull
    public final TextView goodLuckText;

    private ContestViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contestAnswersContainer, @NonNull TextView contestContactText,
            @NonNull ImageView contestExpand, @NonNull LinearLayout contestItemsAfterVote,
            @NonNull LinearLayout contestItemsPreVote, @NonNull TextView contestPrize,
            @NonNull TextView contestQuestion, @NonNull LinearLayout contestView,
            @NonNull Button enterContestButton, @NonNull TextView enterToWin,
            @NonNull TextView goodLuckText) {
        this.rootView = rootView;
        this.contestAnswersContainer = contestAnswersContainer;
        this.contestContactText = contestContactText;
        this.contestExpand = contestExpand;
        this.contestItemsAfterVote = contestItemsAfterVote;
        this.contestItemsPreVote = contestItemsPreVote;
        this.contestPrize = contestPrize;
        this.contestQuestion = contestQuestion;
        this.contestView = contestView;
        this.enterContestButton = enterContestButton;
        this.enterToWin = enterToWin;
        this.goodLuckText = goodLuckText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Takes a view that must already hold the contest layout; nothing is inflated here, and the
     * tree is only searched.
     */
    @NonNull
    public static ContestViewBinding bind(@NonNull View rootView) {
        // The root carries the include's id when included, so it is taken as is.
        LinearLayout contestView = (LinearLayout) rootView;
        int id;
        // Children are checked in the order of the statements below. For example, if contest_prize
        // is absent, the five lookups before it succeed, and id is left as R.id.contest_prize when
        // the block breaks.
        missingId: {
            id = R.id.contest_answers_container;
            LinearLayout contestAnswersContainer = ViewBindings.findChildViewById(rootView, id);
            if (contestAnswersContainer == null) {
                break missingId;
            }
            id = R.id.contest_contact_text;
            TextView contestContactText = ViewBindings.findChildViewById(rootView, id);
            if (contestContactText == null) {
                break missingId;
            }
            id = R.id.contest_expand;
            ImageView contestExpand = ViewBindings.findChildViewById(rootView, id);
            if (contestExpand == null) {
                break missingId;
            }
            id = R.id.contest_items_after_vote;
            LinearLayout contestItemsAfterVote = ViewBindings.findChildViewById(rootView, id);
            if (contestItemsAfterVote == null) {
                break missingId;
            }
            id = R.id.contest_items_pre_vote;
            LinearLayout contestItemsPreVote = ViewBindings.findChildViewById(rootView, id);
            if (contestItemsPreVote == null) {
                break missingId;
            }
            id = R.id.contest_prize;
            TextView contestPrize = ViewBindings.findChildViewById(rootView, id);
            if (contestPrize == null) {
                break missingId;
            }
            id = R.id.contest_question;
            TextView contestQuestion = ViewBindings.findChildViewById(rootView, id);
            if (contestQuestion == null) {
                break missingId;
            }
            id = R.id.enter_contest_button;
            Button enterContestButton = ViewBindings.findChildViewById(rootView, id);
            if (enterContestButton == null) {
                break missingId;
            }
            id = R.id.enter_to_win;
            TextView enterToWin = ViewBindings.findChildViewById(rootView, id);
            if (enterToWin == null) {
                break missingId;
            }
            id = R.id.good_luck_text;
            TextView goodLuckText = ViewBindings.findChildViewById(rootView, id);
            if (goodLuckText == null) {
                break missingId;
            }
            // Reached only after all ten lookups succeed. The root is passed twice, as rootView
            // and as contestView. This recast matches the one at the top of bind, which has
            // already thrown for a non-LinearLayout root before any lookup.
            return new ContestViewBinding((LinearLayout) rootView, contestAnswersContainer,
                    contestContactText, contestExpand, contestItemsAfterVote, contestItemsPreVote,
                    contestPrize, contestQuestion, contestView, enterContestButton, enterToWin,
                    goodLuckText);
        }
        // getResourceName turns the failing int id into a package-qualified name, ending in
        // id/contest_prize for example, so the NullPointerException shows which child the passed
        // view lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
