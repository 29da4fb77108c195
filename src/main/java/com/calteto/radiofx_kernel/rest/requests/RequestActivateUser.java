package com.calteto.radiofx_kernel.rest.requests;

/** Body of the user activation: the station's chat room the signed-in user joins, and the token. */
public class RequestActivateUser {

    private final String stationChatId;
    private final String jwt;

    public RequestActivateUser(String stationChatId, String jwt) {
        this.stationChatId = stationChatId;
        this.jwt = jwt;
    }

    public String getJwt() {
        return jwt;
    }
}
