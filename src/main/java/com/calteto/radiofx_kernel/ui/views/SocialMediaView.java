/*
 * Callbacks a presenter uses to drive a social-network screen: one per network, each handing over
 * that network's response object, plus one with no data for a network that has no feed to show.
 */
package com.calteto.radiofx_kernel.ui.views;

import com.calteto.radiofx_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.radiofx_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.radiofx_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;

public interface SocialMediaView extends BaseView {
    void displayFacebookFeed(APIResponseSocialMediaFacebook socialMediaFacebook);

    void displayInstagramFeed(APIResponseSocialMediaInstagram socialMediaInstagram);

    void displayTwitterFeed(APIResponseSocialMediaTwitter socialMediaTwitter);

    void displayComingSoon();
}
