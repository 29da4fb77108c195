package com.calteto.radiofx_kernel.model.apiResponseMessage;

/** A chat message's content (text or a media URL) and its sender. */
public class Attributess {

    private String text;
    private String sanitizedText;
    private String media = "";
    private ChatUser user;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSanitizedText() {
        return sanitizedText;
    }

    public void setSanitizedText(String sanitizedText) {
        this.sanitizedText = sanitizedText;
    }

    /** The media URL; "" for a text message. */
    public String getMedia() {
        return media == null ? "" : media;
    }

    public ChatUser getUser() {
        return user;
    }
}
