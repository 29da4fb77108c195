package com.calteto.radiofx_kernel.rest.requests;

/** Body of a vote: the chosen answer. */
public class RequestPollAnswer {

    private final int answerId;

    public RequestPollAnswer(int answerId) {
        this.answerId = answerId;
    }
}
