/*
 * String helper. isBlank walks the characters with Character.isWhitespace and returns false at the
 * first non-whitespace one.
 */
package com.rennonix.gamesdk.outer.util;

public final class StringUtils {

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
