package com.calteto.radiofx_kernel.rest.requests;

/** Body of the sign-in: user name or email, and password. */
public class RequestSignIn {

    private final String login;
    private final String password;

    public RequestSignIn(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
