package com.calteto.radiofx_kernel.rest.requests;

/** Body of the sign-up of a new listener. */
public class RequestSignUp {

    private final String username;
    private final String email;
    private final String password;

    public RequestSignUp(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }
}
