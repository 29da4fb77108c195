/*
 * One poll or contest in APIResponsePollInfo; attributes carry title and state, relations link
 * answers, entrants or a contest's poll.
 */
package com.calteto.radiofx_kernel.model.APIResponsePollInfo;

/** A poll (type "poll") or a contest (type "contest"). */
public class Datum {

    private int id;
    /**
     * "poll" or "contest", as the class comment gives.
     */
    private String type;
    private Attributes attributes;
    private Relations relations;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Relations getRelations() {
        return relations;
    }
}
