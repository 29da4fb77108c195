package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** An answer option of a poll. */
public class Datum_ {

    private int id;
    private Attributes_ attributes;

    public int getId() {
        return id;
    }

    public Attributes_ getAttributes() {
        return attributes;
    }
}
