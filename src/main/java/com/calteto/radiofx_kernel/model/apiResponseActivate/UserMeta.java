package com.calteto.radiofx_kernel.model.apiResponseActivate;

/** The session of a signed-in user: the token sent with authorised requests and the socket. */
public class UserMeta {

    private String jwt;

    public String getJwt() {
        return jwt;
    }
}
