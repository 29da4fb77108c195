/*
 * The user record inside ApiResponseActivate. The session token sits apart from it in UserMeta,
 * and the name sits in attributes.
 */
package com.calteto.radiofx_kernel.model.apiResponseActivate;

/** A platform user (the signed-in listener). */
public class ApiResponseActivateData {

    private String id;
    private UserAttributes attributes;

    public String getId() {
        return id;
    }

    public UserAttributes getAttributes() {
        return attributes;
    }
}
