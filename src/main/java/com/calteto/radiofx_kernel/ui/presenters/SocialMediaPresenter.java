package com.calteto.radiofx_kernel.ui.presenters;

import android.content.Context;

import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.views.SocialMediaView;

/**
 * Presenter of one social-network page of a station. The pages are web pages the fragment
 * loads itself, so this only keeps what the page is about; the platform has no feed API.
 */
public class SocialMediaPresenter extends BasePresenter<SocialMediaView> {

    private final Context context;
    private final String socialNetwork;
    private final UsersMetadata station;

    public SocialMediaPresenter(Context context, String socialNetwork, UsersMetadata station) {
        // The fragment may pass a null context (not attached yet).
        this.context = context != null ? context.getApplicationContext() : null;
        this.socialNetwork = socialNetwork;
        this.station = station;
    }
}
