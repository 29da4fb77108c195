package com.calteto.radiofx_kernel.model.APIResponseSocialMediaFacebook;

/** A station's Facebook feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaFacebook {
}
