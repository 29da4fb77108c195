package com.calteto.radiofx_kernel.model.APIResponseSocialMediaTwitter;

/** A station's Twitter feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaTwitter {
}
