package com.calteto.radiofx_kernel.model;

/** A chat room's pinned message; data is null when the room has none. */
public class PinMessageResponse {

    private PinData data;

    public PinData getData() {
        return data;
    }
}
