package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

import java.util.List;

/** The answer options of a poll. */
public class Answers {

    private List<Datum_> data;

    public List<Datum_> getData() {
        return data;
    }
}
