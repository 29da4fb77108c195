package com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer;

import com.calteto.radiofx_kernel.model.APIResponsePollInfo.Meta;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's answers to a poll (data) with the poll's vote counts (meta). The socket's
 * pollUserAnswer event sends the same shape for the answer just given.
 */
public class APIResponseGetMyAnswer {

    private List<MyAnswerDatum> data;
    private Meta meta;

    public APIResponseGetMyAnswer() {
    }

    /** Answers known only through vote counts (from the local store): no answer records. */
    public APIResponseGetMyAnswer(Meta meta) {
        this.data = new ArrayList<>();
        this.meta = meta;
    }

    public List<MyAnswerDatum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
