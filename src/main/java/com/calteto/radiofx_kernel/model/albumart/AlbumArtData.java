package com.calteto.radiofx_kernel.model.albumart;

/** Album art request result; playing is null when the platform has nothing for the song. */
public class AlbumArtData {

    private Playing playing;

    public Playing getPlaying() {
        return playing;
    }
}
