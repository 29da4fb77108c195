package com.calteto.radiofx_kernel.model;

import java.util.List;

/**
 * A music search result in the iTunes search shape. The app sends it back, as JSON, with the
 * album art request, so every field the platform reads is kept.
 */
public class ApiITuneResponse {

    private int resultCount;
    private List<ITuneResult> results;

    public int getResultCount() {
        return resultCount;
    }
}
