/*
 * Wraps JCA RSA operations around Base64 key strings. Key pairs are generated as 1024-bit RSA and
 * exported with getPublicKeyString and getPrivateKeyString, and the encrypt, decrypt, sign and
 * verify methods decode those same strings again. Encryption and decryption work in fixed-size
 * chunks so that inputs longer than one RSA block can be handled. Data encrypted with one key of a
 * pair is decrypted with the other. Signatures use MD5withRSA and travel as Base64 text.
 */
package app.net2;

import app.util.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class RsaUtil {

    public static final String ALGORITHM_RSA = "RSA";

    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    /**公钥 */
    public static final String KEY_PUBLIC = "RSAPublicKey";
    /**私钥 */
    public static final String KEY_PRIVATE = "RSAPrivateKey";

    /**
     * Each input chunk of at most this size becomes one 128-byte block under a 1024-bit key, which
     * is why decryption reads MAX_DECRYPT_BLOCK bytes at a time. Keys of another size break this
     * pairing.
     */
    public static final int MAX_ENCRYPT_BLOCK = 117;
//    117 + 11

    public static final int MAX_DECRYPT_BLOCK = 128;

    public static byte[] decodeBase64(String input) throws Exception {
        return Base64Utils.decode(input);
    }


    /**
     * The private key string must be Base64 PKCS#8, as produced by getPrivateKeyString. Input is
     * decrypted in 128-byte blocks; for example, 384 bytes are read as three blocks, and the
     * plaintext of each block is concatenated in order. The length must be a multiple of 128 for
     * the blocks to line up with those written by encryptPublic.
     */
    public static byte[] decryptPrivate(byte[] encryptKey, String privateKey) throws Exception {
        byte[] privateKeyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);

        int inputLen = encryptKey.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptKey, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptKey, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count, so it always lands on a block
            // boundary, and a final shorter block is read by the else branch.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }

    /**
     * The counterpart of encryptPrivate. The public key string is Base64 X.509, as produced by
     * getPublicKeyString, and decryption uses the same 128-byte block loop.
     */
    public static byte[] decryptPublic(byte[] encryptKey, String publicKey) throws Exception {
        byte[] publicKeyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);

        PublicKey key = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);

        int inputLen = encryptKey.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptKey, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptKey, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }

    public static String encodeBase64(byte[] input) throws Exception {
        return Base64Utils.encode(input);
    }


    /**
     * Splits the input into chunks of at most 117 bytes; for example, 300 bytes become 117, 117
     * and 66. Each chunk is encrypted into its own block, giving 384 bytes under a 1024-bit key.
     * Empty input skips the loop and returns an empty array. decryptPublic reads the result back.
     */
    public static byte[] encryptPrivate(byte[] encryptKey, String privateKey) throws Exception {
        byte[] privateKeyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int inputLen = encryptKey.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(encryptKey, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptKey, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * Uses the same chunking as encryptPrivate but with a Base64 X.509 public key; decryptPrivate
     * reads the result back.
     */
    public static byte[] encryptPublic(byte[] encryptKey, String publicKey) throws Exception {
        byte[] publicKeyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int inputLen = encryptKey.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(encryptKey, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptKey, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();

        return encryptedData;
    }


    /**
     * Returns the Base64 of the key's encoded form, which is PKCS#8 for an RSA private key. Throws
     * NullPointerException when the map has no KEY_PRIVATE entry.
     */
    public static String getPrivateKeyString(Map<String, Object> keyMap)
            throws Exception {
        Key key = (Key) keyMap.get(KEY_PRIVATE);
        return encodeBase64(key.getEncoded());
    }

    /**
     * Returns the Base64 of the key's X.509 encoded form. Throws NullPointerException when the map
     * has no KEY_PUBLIC entry.
     */
    public static String getPublicKeyString(Map<String, Object> keyMap)
            throws Exception {
        Key key = (Key) keyMap.get(KEY_PUBLIC);
        return encodeBase64(key.getEncoded());
    }


    /**
     * Removing the dashes from a random UUID leaves 32 hexadecimal characters.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    /**
     * The map always holds exactly two entries, under KEY_PUBLIC and KEY_PRIVATE. Callers turn
     * them into strings with the key-string methods before passing them to the other methods.
     */
    public static Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM_RSA);
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        // 获得公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 获取私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(KEY_PUBLIC, publicKey);
        keyMap.put(KEY_PRIVATE, privateKey);
        return keyMap;
    }


    /**
     * Signs the data with MD5withRSA using a Base64 PKCS#8 private key and returns the signature
     * as Base64. verifySignature with the matching public key accepts it.
     */
    public static String signMd5(byte[] data, String privatekey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(privatekey);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        return Base64Utils.encode(signature.sign());
    }


    /**
     * Decodes the Base64 public key and signature and returns false when the signature does not
     * match the data. A malformed key throws instead of returning false.
     */
    public static boolean verifySignature(byte[] data, String publicKey,
                                          String sign) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PublicKey publicK = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicK);
        signature.update(data);
        return signature.verify(Base64Utils.decode(sign));
    }

}
