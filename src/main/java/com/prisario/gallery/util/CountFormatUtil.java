package com.prisario.gallery.util;

/**
 * Text checks for names typed in the gallery's dialogs.
 */
public class CountFormatUtil {
    /**
     * Characters a file or folder name cannot hold.
     */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    /**
     * Returns the illegal characters of the text, each once and in order of appearance; "" when
     * there are none.
     */
    public static String getIllegalChars(String text) {
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (ILLEGAL_CHARS.indexOf(c) >= 0 && found.indexOf(String.valueOf(c)) < 0) {
                found.append(c);
            }
        }
        return found.toString();
    }
}
