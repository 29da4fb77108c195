package com.calteto.radiofx_kernel.model.apiResponseUsers;

import com.calteto.radiofx_kernel.model.Attributes;

/** A station of the host's group, as the platform's users (stations) API returns it. */
public class UsersMetadata {

    private String id;
    private Attributes attributes;

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
