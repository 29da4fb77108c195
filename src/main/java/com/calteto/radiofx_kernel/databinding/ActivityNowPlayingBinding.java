/*
 * Binds the now-playing screen's inflated view tree to typed fields, so callers reach each widget
 * without repeated ID lookups. Control enters through either inflate method, which inflates the
 * layout and hands its root to bind, or through bind directly with a root that is already
 * inflated. bind looks up every required child by ID in a fixed order, wraps each included
 * sub-layout in its own binding class, and only then calls the private constructor, so every
 * public field of a returned instance is non-null. The first view that cannot be found stops the
 * lookup with an exception naming that view's resource.
 */
package com.calteto.radiofx_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.radiofx_kernel.ui.customviews.LogoView;
import com.calteto.radiofx_kernel.ui.customviews.SquareImageView;

/**
 * All fields are final and set once by the private constructor, so an instance always describes
 * the one tree it was built from; inflating the layout again needs a new instance from inflate or
 * bind.
 */
public final class ActivityNowPlayingBinding implements ViewBinding {
    /**
     * Same object as activityNowPlaying, because bind passes the root for both; it stays private
     * and is reached through getRoot().
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout activityNowPlaying;

    @NonNull
    public final FrameLayout ads;

    @NonNull
    public final RelativeLayout appBarLayout;

    @NonNull
    public final ViewPager bannerPager;

    @NonNull
    public final SquareImageView circleMenuCenter;

    @NonNull
    public final CircleMenuLayout circularMenu;

    @NonNull
    public final FrameLayout containerView;

    /**
     * Holds the binding built from the included view with ID contestViewLayout, not a View; that
     * layout's widgets are reached through the nested binding's own fields.
     */
    @NonNull
    public final ContestViewBinding contestViewLayout;

    @NonNull
    public final ImageView download;

    @NonNull
    public final LayoutChatFixedItemBinding fixedItemLayout;

    @NonNull
    public final ImageView goLiveLayout;

    @NonNull
    public final LogoView logoView;

    @NonNull
    public final ImageView playPauseButton;

    @NonNull
    public final FrameLayout playerControlView;

    @NonNull
    public final LinearLayout playerView;

    @NonNull
    public final PollViewBinding pollViewLayout;

    /**
     * Typed only as View, so bind accepts a widget of any class under the ID positionView; callers
     * that need a subtype must cast it themselves.
     */
    @NonNull
    public final View positionView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ImageView share;

    @NonNull
    public final FrameLayout stationLogoContainer;

    @NonNull
    public final ImageView stationLogoImageView;

    @NonNull
    public final ImageView stationLogoImageViewArt;

    @NonNull
    public final TextView stationName;

    @NonNull
    public final TextView stationSchoolName;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView trackName;

    /**
     * Field name and ID are videoLayout, but the value is an AdsViewBinding built from that
     * included view in bind.
     */
    @NonNull
    public final AdsViewBinding videoLayout;

    @NonNull
    public final WebpageviewplayerBinding webViewPlayer;

    /**
     * Private, so bind is the only way to build an instance, and it reaches this call only after
     * every lookup succeeded.
     */
    private ActivityNowPlayingBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout activityNowPlaying, @NonNull FrameLayout ads,
            @NonNull RelativeLayout appBarLayout, @NonNull ViewPager bannerPager,
            @NonNull SquareImageView circleMenuCenter, @NonNull CircleMenuLayout circularMenu,
            @NonNull FrameLayout containerView, @NonNull ContestViewBinding contestViewLayout,
            @NonNull ImageView download, @NonNull LayoutChatFixedItemBinding fixedItemLayout,
            @NonNull ImageView goLiveLayout, @NonNull LogoView logoView,
            @NonNull ImageView playPauseButton, @NonNull FrameLayout playerControlView,
            @NonNull LinearLayout playerView, @NonNull PollViewBinding pollViewLayout,
            @NonNull View positionView, @NonNull SeekBar seekBar, @NonNull ImageView share,
            @NonNull FrameLayout stationLogoContainer, @NonNull ImageView stationLogoImageView,
            @NonNull ImageView stationLogoImageViewArt, @NonNull TextView stationName,
            @NonNull TextView stationSchoolName, @NonNull Toolbar toolbar,
            @NonNull TextView trackName, @NonNull AdsViewBinding videoLayout,
            @NonNull WebpageviewplayerBinding webViewPlayer) {
        this.rootView = rootView;
        this.activityNowPlaying = activityNowPlaying;
        this.ads = ads;
        this.appBarLayout = appBarLayout;
        this.bannerPager = bannerPager;
        this.circleMenuCenter = circleMenuCenter;
        this.circularMenu = circularMenu;
        this.containerView = containerView;
        this.contestViewLayout = contestViewLayout;
        this.download = download;
        this.fixedItemLayout = fixedItemLayout;
        this.goLiveLayout = goLiveLayout;
        this.logoView = logoView;
        this.playPauseButton = playPauseButton;
        this.playerControlView = playerControlView;
        this.playerView = playerView;
        this.pollViewLayout = pollViewLayout;
        this.positionView = positionView;
        this.seekBar = seekBar;
        this.share = share;
        this.stationLogoContainer = stationLogoContainer;
        this.stationLogoImageView = stationLogoImageView;
        this.stationLogoImageViewArt = stationLogoImageViewArt;
        this.stationName = stationName;
        this.stationSchoolName = stationSchoolName;
        this.toolbar = toolbar;
        this.trackName = trackName;
        this.videoLayout = videoLayout;
        this.webViewPlayer = webViewPlayer;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout; for an instance from bind this is
     * the same object as activityNowPlaying.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is attached to nothing, and with no parent
     * the inflater builds no LayoutParams from the root's layout attributes.
     */
    @NonNull
    public static ActivityNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed so the inflater can build LayoutParams for the root, but attaching
        // stays false here; if the inflater attached, it would return parent instead of the layout
        // root, and bind needs the layout root.
        View root = inflater.inflate(R.layout.activity_now_playing, parent, false);
        // attachToParent with a null parent throws NullPointerException at addView, so a null
        // parent only works with attachToParent false.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here while attachToParent was true, the root has already been added to
        // parent and stays there.
        return bind(root);
    }

    @NonNull
    public static ActivityNowPlayingBinding bind(@NonNull View rootView) {
        // Unchecked cast: a root that is not a RelativeLayout throws ClassCastException before any
        // ID lookup. The root's own ID is never searched for, since the root itself becomes
        // activityNowPlaying.
        RelativeLayout activityNowPlaying = (RelativeLayout) rootView;
        // Updated before each lookup, so after a break it still holds the ID that was not found.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks out to the error path
        // after the block and skips the constructor. Because lookups run in a fixed order, when
        // several views are missing only the first one in that order is reported.
        missingId: {
            id = R.id.ads;
            // findChildViewById searches the descendants of rootView and returns null when none
            // has the ID; a found view of the wrong class fails with ClassCastException at this
            // assignment rather than taking the missing-ID path.
            FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
            if (ads == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            RelativeLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.banner_pager;
            ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }
            id = R.id.circleMenuCenter;
            SquareImageView circleMenuCenter = ViewBindings.findChildViewById(rootView, id);
            if (circleMenuCenter == null) {
                break missingId;
            }
            id = R.id.circularMenu;
            CircleMenuLayout circularMenu = ViewBindings.findChildViewById(rootView, id);
            if (circularMenu == null) {
                break missingId;
            }
            id = R.id.containerView;
            FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }
            id = R.id.contestViewLayout;
            // Found as a plain View because the ID marks an included layout; typed access to its
            // children comes from the nested binding built right after the null check.
            View contestViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (contestViewLayout == null) {
                break missingId;
            }
            // Built before the remaining lookups, so this nested bind has already run even when a
            // later view is missing and the outer bind then throws.
            ContestViewBinding binding_contestViewLayout = ContestViewBinding.bind(contestViewLayout);
            id = R.id.download;
            ImageView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }
            id = R.id.fixed_item_layout;
            View fixedItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (fixedItemLayout == null) {
                break missingId;
            }
            LayoutChatFixedItemBinding binding_fixedItemLayout = LayoutChatFixedItemBinding.bind(fixedItemLayout);
            id = R.id.goLiveLayout;
            ImageView goLiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (goLiveLayout == null) {
                break missingId;
            }
            id = R.id.logoView;
            LogoView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }
            id = R.id.playPauseButton;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            id = R.id.playerControlView;
            FrameLayout playerControlView = ViewBindings.findChildViewById(rootView, id);
            if (playerControlView == null) {
                break missingId;
            }
            id = R.id.playerView;
            LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            id = R.id.pollViewLayout;
            View pollViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (pollViewLayout == null) {
                break missingId;
            }
            PollViewBinding binding_pollViewLayout = PollViewBinding.bind(pollViewLayout);
            id = R.id.positionView;
            View positionView = ViewBindings.findChildViewById(rootView, id);
            if (positionView == null) {
                break missingId;
            }
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }
            // The XML ID uses underscores while the field is camelCase; renaming either side means
            // keeping R.id.station_logo_container in step with the layout file.
            id = R.id.station_logo_container;
            FrameLayout stationLogoContainer = ViewBindings.findChildViewById(rootView, id);
            if (stationLogoContainer == null) {
                break missingId;
            }
            id = R.id.stationLogoImageView;
            ImageView stationLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (stationLogoImageView == null) {
                break missingId;
            }
            id = R.id.stationLogoImageViewArt;
            ImageView stationLogoImageViewArt = ViewBindings.findChildViewById(rootView, id);
            if (stationLogoImageViewArt == null) {
                break missingId;
            }
            // Like station_school_name below, the ID differs in spelling from its field, so a
            // search by field name alone will not find it in the layout XML.
            id = R.id.station_name;
            TextView stationName = ViewBindings.findChildViewById(rootView, id);
            if (stationName == null) {
                break missingId;
            }
            id = R.id.station_school_name;
            TextView stationSchoolName = ViewBindings.findChildViewById(rootView, id);
            if (stationSchoolName == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.trackName;
            TextView trackName = ViewBindings.findChildViewById(rootView, id);
            if (trackName == null) {
                break missingId;
            }
            id = R.id.videoLayout;
            View videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }
            AdsViewBinding binding_videoLayout = AdsViewBinding.bind(videoLayout);
            // Last of the 27 lookups; getting past its null check means every required view was
            // found.
            id = R.id.webViewPlayer;
            View webViewPlayer = ViewBindings.findChildViewById(rootView, id);
            if (webViewPlayer == null) {
                break missingId;
            }
            WebpageviewplayerBinding binding_webViewPlayer = WebpageviewplayerBinding.bind(webViewPlayer);
            // rootView is cast a second time and passed twice, once as the private root behind
            // getRoot() and once as the public activityNowPlaying field.
            return new ActivityNowPlayingBinding((RelativeLayout) rootView, activityNowPlaying, ads,
                    appBarLayout, bannerPager, circleMenuCenter, circularMenu, containerView,
                    binding_contestViewLayout, download, binding_fixedItemLayout, goLiveLayout,
                    logoView, playPauseButton, playerControlView, playerView, binding_pollViewLayout,
                    positionView, seekBar, share, stationLogoContainer, stationLogoImageView,
                    stationLogoImageViewArt, stationName, stationSchoolName, toolbar, trackName,
                    binding_videoLayout, binding_webViewPlayer);
        }
        // This line is reached only through a break out of missingId. getResourceName returns the
        // full name, for example "com.calteto.radiofx_kernel:id/share" when the share view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind and of both inflate methods need
        // not declare it and never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
