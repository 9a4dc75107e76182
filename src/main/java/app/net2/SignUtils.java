/*
 * Builds and reads encrypted request bodies. generateRandom makes 16 secure random bytes and
 * encodeRandom turns them into 32 hex characters. cipher() derives the AES key from the SHA-256 of
 * the user key plus that hex random, and uses the decoded random as the IV, so encrypt and decrypt
 * must be given the same key and random. Ciphertext travels as hex both ways.
 */
package app.net2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption for the eco/lv hosts: AES/CBC with a key derived from the 16-character user
 * key plus the per-request random, whose bytes are also the IV. Every value is lowercase hex, so
 * it survives the un-encoded form body that lv_c, lv_c_us and lv_c_random travel in.
 */
public class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateRandom() {
        byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        return random;
    }

    public static String encodeRandom(byte[] random) {
        StringBuilder sb = new StringBuilder();
        for (byte b : random) {
            // The formatter treats a byte as unsigned in hex, so -1 becomes "ff", never a longer
            // string.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * SHA-256 of the text as 64 hex characters; callers take the first 16 as the user key.
     */
    public static String digest(String text) {
        try {
            // A null text is digested as the four characters "null".
            return encodeRandom(MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String json, String key16, String random) {
        try {
            // PKCS5 padding fills out whole 16-byte blocks, so 20 bytes of JSON give 32 bytes of
            // ciphertext, which is 64 hex characters.
            return encodeRandom(cipher(Cipher.ENCRYPT_MODE, key16, random).doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String lv_c, String lv_c_us, String lv_c_random) {
        try {
            // lv_c_us is the key text and lv_c_random both salts the key and gives the IV; a wrong
            // pair usually fails the padding check and surfaces as IllegalStateException.
            return new String(cipher(Cipher.DECRYPT_MODE, lv_c_us, lv_c_random).doFinal(decodeHex(lv_c)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key16, String random) throws GeneralSecurityException {
        // Only the first 16 of the 32 digest bytes are kept, which gives an AES-128 key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest((key16 + random).getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A generated random decodes to exactly 16 bytes; a shorter one is padded with zeros, and
        // a longer one is cut to the 16-byte IV.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(decodeHex(random), 16)));
        return cipher;
    }

    private static byte[] decodeHex(String hex) {
        // Two hex digits make one byte, and a trailing odd digit is dropped; parseInt gives
        // 0..255, and the cast turns 128..255 into negative bytes, so "ff" becomes -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
