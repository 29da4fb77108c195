package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** A poll's answers, the users who entered a contest, and a contest's poll. */
public class Relations {

    private Answers answers;
    private Users users;
    private Poll poll;

    public Answers getAnswers() {
        return answers;
    }

    public Users getUsers() {
        return users;
    }

    public Poll getPoll() {
        return poll;
    }
}
