package com.calteto.radiofx_kernel.model;

import java.util.List;

/** A station's video ads, shown before the player. */
public class VideoAds {

    private List<Video> videoList;

    public List<Video> getVideoList() {
        return videoList;
    }
}
