package com.calteto.radiofx_kernel.ui.presenters;

import android.content.Context;

import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.ui.views.SocialMediaView;

/**
 * Presenter of one social-network page of a station. The pages are web pages the fragment
 * loads itself, so it has nothing to do; the platform has no feed API.
 */
public class SocialMediaPresenter extends BasePresenter<SocialMediaView> {

    public SocialMediaPresenter(Context context, String socialNetwork, UsersMetadata station) {
    }
}
