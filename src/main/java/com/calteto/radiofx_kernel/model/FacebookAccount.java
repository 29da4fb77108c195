package com.calteto.radiofx_kernel.model;

/** A station's Facebook page, by page id. */
public class FacebookAccount {

    private String id;

    public String getId() {
        return id;
    }
}
