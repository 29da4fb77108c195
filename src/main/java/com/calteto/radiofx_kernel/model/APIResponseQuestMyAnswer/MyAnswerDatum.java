package com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer;

/** One answer a user gave. */
public class MyAnswerDatum {

    private MyAnswerAttributes attributes;

    public MyAnswerAttributes getAttributes() {
        return attributes;
    }
}
