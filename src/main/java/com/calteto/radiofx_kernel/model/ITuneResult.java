package com.calteto.radiofx_kernel.model;

/** One track of a music search (read by the platform when the search is sent back). */
public class ITuneResult {

    private String trackName;
    private String artworkUrl100;
}
