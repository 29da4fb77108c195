package com.calteto.radiofx_kernel.model.apiResponseMessage;

import java.util.List;

/** The latest messages of a chat room, oldest first. */
public class ApiResponseMessages {

    private List<Message> data;

    public List<Message> getData() {
        return data;
    }
}
