package com.calteto.radiofx_kernel.model.albumart;

/** The platform's answer to an album art request. */
public class AlbumArtResponse {

    private AlbumArtData data;

    public AlbumArtData getData() {
        return data;
    }
}
