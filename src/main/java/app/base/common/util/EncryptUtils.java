/*
 * Turns raw bytes into one line of Base64 text with no line breaks; a null array gives the empty
 * string instead of throwing.
 */
package app.base.common.util;

import android.util.Base64;

/**
 * Encodes key material for a request parameter.
 */
public class EncryptUtils {

    /**
     * Returns the bytes as one line of Base64 text, so they travel safely as a form or JSON value.
     */
    public static String encrypt(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
