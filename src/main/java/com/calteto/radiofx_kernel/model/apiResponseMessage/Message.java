/*
 * One entry of ApiResponseMessages. The text, media and sender sit in attributes.
 */
package com.calteto.radiofx_kernel.model.apiResponseMessage;

/** A chat message (type "message"). */
public class Message {

    private String type;
    private Attributess attributes;

    public String getType() {
        return type;
    }

    public Attributess getAttributes() {
        return attributes;
    }

    /**
     * Attributes can be swapped after parsing, the only mutable field here.
     */
    public void setAttributes(Attributess attributes) {
        this.attributes = attributes;
    }
}
