package com.calteto.radiofx_kernel.model;

/** One banner ad: its image URL and the link a tap opens. */
public class Banner {

    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
