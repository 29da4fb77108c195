package com.calteto.radiofx_kernel.rest.requests;

/**
 * Body of the album art request: the station, the song now playing ("Artist - Title") and, after
 * a music search found the song, that search's JSON (null before).
 */
public class RequestAlbumArt {

    private final String stationId;
    private final String songInfo;
    private final String responseContent;

    public RequestAlbumArt(String stationId, String songInfo, String responseContent) {
        this.stationId = stationId;
        this.songInfo = songInfo;
        this.responseContent = responseContent;
    }
}
