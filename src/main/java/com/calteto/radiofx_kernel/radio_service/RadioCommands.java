package com.calteto.radiofx_kernel.radio_service;

/**
 * What the radio screens ask RadioService to do; a command travels as its ordinal in Message.what.
 */
public enum RadioCommands {
    PLAY,
    PAUSE,
    RESUME,
    GO_LIVE,
    UPDATE_STATE
}
