/*
 * Middle level of PinMessageResponse, leading to the pinned message's attributes.
 */
package com.calteto.radiofx_kernel.model;

/** The pinned-message record. */
public class PinData {

    private PinAttributes attributes;

    public PinAttributes getAttributes() {
        return attributes;
    }
}
