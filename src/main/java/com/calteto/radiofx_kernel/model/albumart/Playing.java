package com.calteto.radiofx_kernel.model.albumart;

/** The song the request was about, with its album art URL ("" when there is none). */
public class Playing {

    private String albumArt;

    public String getAlbumArt() {
        return albumArt;
    }
}
