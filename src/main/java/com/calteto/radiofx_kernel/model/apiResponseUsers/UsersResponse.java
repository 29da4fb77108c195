package com.calteto.radiofx_kernel.model.apiResponseUsers;

import java.util.List;

/** Body of the stations request: one page of the group's stations. */
public class UsersResponse {

    private List<UsersMetadata> data;

    public List<UsersMetadata> getData() {
        return data;
    }
}
