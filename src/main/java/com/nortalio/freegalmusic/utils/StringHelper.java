package com.nortalio.freegalmusic.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text that the patron types, made safe to send as UTF-8 and to show again.
 */
public class StringHelper {

    private StringHelper() {
    }

    /**
     * Returns the text as the server will read it: encoded to UTF-8 and back, so that a lone
     * surrogate (half of an emoji, left by a cut or a bad paste) becomes '?' instead of making the
     * body invalid. Other text comes back unchanged.
     */
    public static String convertToUTF8(String text) {
        if (text == null) {
            return null;
        }
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /**
     * Returns a name sent with convertToUTF8 (or as the server echoes it) in the form to show: the
     * same UTF-8 round trip, so what is shown matches what was stored.
     */
    public static String convertFromUTF8(String text) {
        return convertToUTF8(text);
    }
}
