package com.calteto.radiofx_kernel.model;

import com.calteto.radiofx_kernel.model.apiResponseMessage.Attributess;

/** What is pinned: a chat message (text, sanitized text and sender). */
public class PinAttributes {

    private Attributess message;

    public Attributess getMessage() {
        return message;
    }
}
