package com.calteto.radiofx_kernel.model.apiResponseActivate;

/** A user's names and email. */
public class UserAttributes {

    private String username;
    private String name;
    private String email;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
