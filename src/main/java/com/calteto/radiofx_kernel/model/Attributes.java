/*
 * Parsed station data, reached through UsersMetadata. Every getter reads the parsed value, and
 * favorite is the only field with a setter. The ad fields come in pairs: a flag and the content.
 */
package com.calteto.radiofx_kernel.model;

/** A station's attributes: names, logo, stream, theme, chat room, ads and social accounts. */
public class Attributes {

    /**
     * Names, logo, chat room, stream, theme and phone are plain strings, returned exactly as
     * parsed.
     */
    private String stationName;
    private String stationSchool;
    private String stationLogo;
    private String stationChatId;
    private String stream;
    private String stationTheme;
    private String stationPhone;
    /**
     * The only field that can change after parsing, through setFavorite.
     */
    private boolean favorite;
    /**
     * Flag kept apart from audioAds, so ads can be present while the flag is false.
     */
    private boolean enableAudioAds;
    private AudioAds audioAds;
    /**
     * Kept apart from video in the same way as the audio flag.
     */
    private boolean enableVideoAds;
    /**
     * Named video but holds the VideoAds wrapper, which getVideo returns.
     */
    private VideoAds video;
    private SocialAccount instagram;
    private SocialAccount twitter;
    /**
     * Facebook is keyed by page id, while Instagram and Twitter are keyed by user name.
     */
    private FacebookAccount facebook;
    private Ads ads;

    public String getStationName() {
        return stationName;
    }

    public String getStationSchool() {
        return stationSchool;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public String getStationChatId() {
        return stationChatId;
    }

    public String getStream() {
        return stream;
    }

    public String getStationTheme() {
        return stationTheme;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isEnableAudioAds() {
        return enableAudioAds;
    }

    public AudioAds getAudioAds() {
        return audioAds;
    }

    public boolean isEnableVideoAds() {
        return enableVideoAds;
    }

    public VideoAds getVideo() {
        return video;
    }

    public SocialAccount getInstagram() {
        return instagram;
    }

    public SocialAccount getTwitter() {
        return twitter;
    }

    public FacebookAccount getFacebook() {
        return facebook;
    }

    public Ads getAds() {
        return ads;
    }
}
