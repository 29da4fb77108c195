package com.calteto.radiofx_kernel.ui.fragments;

import android.text.Html;

/**
 * The chat's shared text handling. The client sends chat text as typed; the platform hands
 * message text back HTML-escaped ("&amp;", "&lt;", "&#39;" ...), and decode() turns it back into
 * plain text for display.
 */
public final class ChatFragment {

    private ChatFragment() {
    }

    /** Replaces HTML character references with their characters; null stays null. */
    public static String decode(String text) {
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
