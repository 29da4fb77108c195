package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** An answer's title and the poll it belongs to. */
public class Attributes_ {

    private String title;
    private int pollId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPollId() {
        return pollId;
    }
}
