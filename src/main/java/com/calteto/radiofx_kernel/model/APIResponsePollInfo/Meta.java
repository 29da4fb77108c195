package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

import io.realm.RealmList;

/** Vote counts of a poll, for poll lists and for a user's answers alike. */
public class Meta {

    private RealmList<Answer> answers;

    public RealmList<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<Answer> answers) {
        this.answers = answers;
    }
}
