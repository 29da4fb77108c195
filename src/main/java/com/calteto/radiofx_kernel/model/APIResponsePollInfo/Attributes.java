package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/**
 * A poll's or contest's attributes. contestId is set on the poll that holds a contest's question
 * (null on plain polls); state 2 is running.
 */
public class Attributes {

    private String title;
    private Integer contestId;
    private String prize;
    private boolean hasQuestions;
    private int state;

    public String getTitle() {
        return title;
    }

    public Integer getContestId() {
        return contestId;
    }

    public String getPrize() {
        return prize;
    }

    public boolean hasQuestions() {
        return hasQuestions;
    }

    public int getState() {
        return state;
    }
}
