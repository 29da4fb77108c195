package com.calteto.radiofx_kernel.model.apiResponseMessage;

/** The last message a DJ posted in a room. */
public class ApiResponseLastPinMessage {
}
