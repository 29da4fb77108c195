package com.calteto.radiofx_kernel.model.apiResponseMessage;

/** The sender of a chat message. */
public class ChatUser {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
