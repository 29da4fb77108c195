package com.calteto.radiofx_kernel.model.APIResponseSocialMediaFacebook;

import com.google.gson.JsonObject;

import java.util.List;

/** A station's Facebook feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaFacebook {

    private List<JsonObject> data;

    public List<JsonObject> getData() {
        return data;
    }
}
