package com.calteto.radiofx_kernel.model;

/** One video ad: its URL, analytics identifier and the link a tap opens. */
public class Video {

    private String video;
    private String videoIdentifier;
    private String link;

    public String getVideo() {
        return video;
    }

    public String getVideoIdentifier() {
        return videoIdentifier;
    }

    public String getLink() {
        return link;
    }
}
