package com.calteto.radiofx_kernel.model;

/** One banner ad: its image URL. */
public class Banner {

    private String image;

    public String getImage() {
        return image;
    }
}
