package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** The poll behind a contest: its question and answers (none for an entry-only contest). */
public class Poll {

    private Datum data;

    public Datum getData() {
        return data;
    }
}
