package com.calteto.radiofx_kernel.model.APIResponseSocialMediaInstagram;

import com.google.gson.JsonObject;

import java.util.List;

/** A station's Instagram feed: its posts as the network's API returns them. */
public class APIResponseSocialMediaInstagram {

    private List<JsonObject> data;

    public List<JsonObject> getData() {
        return data;
    }
}
