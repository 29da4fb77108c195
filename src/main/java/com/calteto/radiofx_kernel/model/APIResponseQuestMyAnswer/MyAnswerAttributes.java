package com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer;

/** The poll an answer was given to. */
public class MyAnswerAttributes {

    private int pollId;

    public int getPollId() {
        return pollId;
    }
}
