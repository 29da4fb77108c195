package com.calteto.radiofx_kernel.ui.fragments;

// The chat's shared text handling. The client sends chat text as typed; the platform hands
// message text back HTML-escaped ("&amp;", "&lt;", "&#39;" ...), and decode() turns it back into
// plain text for display.
public final class ChatFragment {

    private ChatFragment() {
    }

    /** Replaces HTML character references with their characters; null stays null. */
    public static String decode(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            // References are short; a far-off ';' means this '&' is plain text.
            if (end > i + 1 && end - i <= 10) {
                String decoded = decodeReference(text.substring(i + 1, end));
                if (decoded != null) {
                    out.append(decoded);
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String decodeReference(String name) {
        switch (name) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return "\u00A0";
        }
        if (name.startsWith("#")) {
            try {
                int codePoint = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                        ? Integer.parseInt(name.substring(2), 16)
                        : Integer.parseInt(name.substring(1));
                if (Character.isValidCodePoint(codePoint)) {
                    return new String(Character.toChars(codePoint));
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
