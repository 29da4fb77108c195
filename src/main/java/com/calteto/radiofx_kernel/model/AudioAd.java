package com.calteto.radiofx_kernel.model;

/** One audio ad: its URL and the identifier analytics reports. */
public class AudioAd {

    private String audio;
    private String audioIdentifier;

    public String getAudio() {
        return audio;
    }

    public String getAudioIdentifier() {
        return audioIdentifier;
    }
}
