package com.calteto.radiofx_kernel.model;

/** A station's account on a social network that names accounts by user name. */
public class SocialAccount {

    private String username;

    public String getUsername() {
        return username;
    }
}
