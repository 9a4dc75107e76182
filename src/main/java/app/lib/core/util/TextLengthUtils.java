/*
 * Adds up weights per UTF-16 unit: 1 below 0x80, otherwise 2. So "ab中" gives 4, an emoji made of a
 * surrogate pair gives 4, and null gives 0.
 */
package app.lib.core.util;

/**
 * Text length in display units: a Chinese (or other non-ASCII) character counts 2, an ASCII
 * character 1, so a 24-unit nickname holds 12 Chinese characters or 24 letters.
 */
public class TextLengthUtils {

    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
