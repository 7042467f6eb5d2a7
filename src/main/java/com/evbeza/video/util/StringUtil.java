package com.evbeza.video.util;

public class StringUtil {

    /**
     * Joins the parts into one key. Each part is written with its length in front ("3:abc") and a
     * null part as "~", so ("a_b", "c") and ("a", "b_c") give different keys, and null differs
     * from "null".
     */
    public static String generateKey(String... parts) {
        // No parts gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('_');
            }
            String part = parts[i];
            if (part == null) {
                sb.append('~');
            } else {
                // Example: ("ab", null, "") gives "2:ab_~_0:".
                sb.append(part.length()).append(':').append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
