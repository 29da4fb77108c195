/*
 * Attribute block of ApiResponseActivateData, read for the user's name.
 */
package com.calteto.radiofx_kernel.model.apiResponseActivate;

/** A user's name. */
public class UserAttributes {

    private String username;

    public String getUsername() {
        return username;
    }
}
