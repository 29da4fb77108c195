package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

import java.util.List;

/** A station's active polls or contests; meta holds the vote counts of the first one. */
public class APIResponsePollInfo {

    private List<Datum> data;
    private Meta meta;

    public List<Datum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
