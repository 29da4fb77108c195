package com.calteto.radiofx_kernel.model.apiResponseActivate;

/** Body of sign-in, sign-up and user activation: the user and the session token. */
public class ApiResponseActivate {

    private ApiResponseActivateData data;
    private UserMeta meta;

    public ApiResponseActivateData getData() {
        return data;
    }

    public UserMeta getMeta() {
        return meta;
    }
}
