package com.calteto.radiofx_kernel.model.APIResponseSocialMediaInstagram;

/** A station's Instagram feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaInstagram {
}
