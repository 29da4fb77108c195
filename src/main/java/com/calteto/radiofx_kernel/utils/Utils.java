package com.calteto.radiofx_kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.security.SecureRandom;
import java.util.Locale;

public class Utils {

    public static long timeLeft = 0;

    /** The song now playing ("Artist - Title"), null until the stream sends one. */
    public static String songInfo = null;

    // Which platform features the screens use: on, the cached/listed variant; off, the plain one.
    public static boolean isPinnedMessageImplemented = false;
    public static boolean isPollListImplemented = false;
    public static boolean isChatApiImplemented = true;
    public static boolean isContestImplemented = false;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random six-digit number, as text (used as an anonymous user id). */
    public static String getRandomNumberString() {
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    /** Dials the number straight away; needs the CALL_PHONE permission. */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps letters, digits and single spaces, trimmed; "" for null. */
    public static String removeAlphaNumericValues(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^\\p{L}\\p{N} ]", "").replaceAll(" +", " ").trim();
    }

    /** The first letters of the first two words ("John Doe" gives "JD"); null when there are none. */
    public static String getInitialsText(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                initials.appendCodePoint(word.codePointAt(0));
                if (initials.codePointCount(0, initials.length()) == 2) {
                    break;
                }
            }
        }
        return initials.length() == 0 ? null : initials.toString();
    }
}
