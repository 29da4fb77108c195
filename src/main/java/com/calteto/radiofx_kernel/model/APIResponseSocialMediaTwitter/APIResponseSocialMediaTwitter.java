package com.calteto.radiofx_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.JsonObject;

import java.util.List;

/** A station's Twitter feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaTwitter {

    private List<JsonObject> data;

    public List<JsonObject> getData() {
        return data;
    }
}
