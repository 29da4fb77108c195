package com.calteto.radiofx_kernel.model;

import java.util.List;

/** A station's audio ads, played before its stream. */
public class AudioAds {

    private List<AudioAd> audios;

    public List<AudioAd> getAudios() {
        return audios;
    }
}
