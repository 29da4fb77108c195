package com.calteto.radiofx_kernel.model.apiResponseMessage;

/** A chat message (type "message"). */
public class Message {

    private String id;
    private String type;
    private Attributess attributes;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributess getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributess attributes) {
        this.attributes = attributes;
    }
}
