package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

import java.util.List;

/** User names of those who entered a contest. */
public class Users {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
