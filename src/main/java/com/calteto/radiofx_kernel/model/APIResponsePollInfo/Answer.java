package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** Vote count of one answer; userAnswered marks the signed-in user's own answer. */
public class Answer {

    private int id;
    private int votesCount;
    private boolean userAnswered;

    public int getId() {
        return id;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public boolean isUserAnswered() {
        return userAnswered;
    }
}
