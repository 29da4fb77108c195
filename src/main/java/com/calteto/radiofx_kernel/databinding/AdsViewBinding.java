/*
 * Binds the ads layout: a FrameLayout root holding a close ImageView, a timer TextView and a
 * StyledPlayerView for video playback. Only bind is offered, so callers pass a view already
 * inflated or included elsewhere. bind finds the three children and throws naming the first absent
 * one.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.calteto.radiofx_kernel.R;

/** The views of R.layout.ads_view, each found and checked by bind(). */
public final class AdsViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adsView;

    @NonNull
    public final ImageView closeVideoAd;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final StyledPlayerView videoPlayingScreen;

    private AdsViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adsView,
            @NonNull ImageView closeVideoAd, @NonNull TextView timerText,
            @NonNull StyledPlayerView videoPlayingScreen) {
        this.rootView = rootView;
        this.adsView = adsView;
        this.closeVideoAd = closeVideoAd;
        this.timerText = timerText;
        this.videoPlayingScreen = videoPlayingScreen;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdsViewBinding bind(@NonNull View rootView) {
        // The root carries the include's id when included, so it is taken as is.
        FrameLayout adsView = (FrameLayout) rootView;
        // The cast above runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException before any child is checked. id then covers only the three children,
        // in the order close_video_ad, timer_text, video_playing_screen.
        int id;
        missingId: {
            id = R.id.close_video_ad;
            ImageView closeVideoAd = ViewBindings.findChildViewById(rootView, id);
            if (closeVideoAd == null) {
                break missingId;
            }
            id = R.id.timer_text;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }
            id = R.id.video_playing_screen;
            StyledPlayerView videoPlayingScreen = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayingScreen == null) {
                break missingId;
            }
            // rootView and adsView are the same FrameLayout, so getRoot() and the adsView field
            // return one view.
            return new AdsViewBinding((FrameLayout) rootView, adsView, closeVideoAd, timerText,
                    videoPlayingScreen);
        }
        // Reached only by a break, with id naming the first absent child; getResourceName makes it
        // readable in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
