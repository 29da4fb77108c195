/*
 * Wraps the banner list that sits under ads in a station's Attributes.
 */
package com.calteto.radiofx_kernel.model;

import java.util.List;

/** A station's banner ads. */
public class Ads {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
