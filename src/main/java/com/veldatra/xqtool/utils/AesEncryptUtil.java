/*
 * Wraps AES in two schemes: a text key whose UTF-8 bytes are the raw key, used by encryptStr,
 * decryptStr(encode, key), encryptByte and decryptByte, and a Base64 key with a Base64 IV under
 * AES/CBC/NoPadding, used only by decryptStr(encode, key, iv). The string methods convert between
 * UTF-8 text and Base64 ciphertext and pass the bytes to the byte methods, which build a new
 * Cipher through getAESCipher on every call. The encrypt, decrypt and cipher methods rethrow
 * checked crypto exceptions as IllegalArgumentException. generateAESKey produces a random key as
 * hex text.
 */
package com.veldatra.xqtool.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class AesEncryptUtil {

    /**
     * Only the algorithm is named, so getAESCipher(key, mode) gets the provider's default mode and
     * padding for AES.
     */
    private static final String AES_ALGORITHM = "AES";


    /**
     * Returns the encrypted UTF-8 bytes as Base64, which decryptStr(encode, key) reverses with the
     * same key; empty text is rejected before the key is checked.
     */
    public static String encryptStr(String encode, String key) {
        if (TextUtils.isEmpty(encode)) {
            throw new IllegalArgumentException("编码文本不应为null或空");
        }
        final byte[] byteEncode = encode.getBytes(StandardCharsets.UTF_8);
        final byte[] byteAes = encryptByte(byteEncode, key);

        return Base64.getEncoder().encodeToString(byteAes);
    }

    public static String decryptStr(String encode, String key) {
        if (TextUtils.isEmpty(encode)) {
            throw new IllegalArgumentException("编码文本不应为null或空");
        }
        final byte[] byteEncode = encode.getBytes(StandardCharsets.UTF_8);
        // The text is decoded from Base64 first, so malformed Base64 makes the decoder throw
        // IllegalArgumentException before any decryption, and text that decodes to nothing is
        // rejected by decryptByte.
        final byte[] byteAes = decryptByte(Base64.getDecoder().decode(byteEncode), key);
        return new String(byteAes, StandardCharsets.UTF_8);
    }

    public static byte[] encryptByte(byte[] originalBytes, String key) {
        if (originalBytes == null || originalBytes.length == 0) {
            throw new IllegalArgumentException("encode originalBytes should not be empty.");
        }

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key :" + key + ", 编码键不应为null或空。");
        }

        final Cipher cipher = getAESCipher(key, Cipher.ENCRYPT_MODE);


        try {
            return cipher.doFinal(originalBytes);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": encode byte fail. " + e.getMessage());
        }
    }

    public static byte[] decryptByte(byte[] encryptedBytes, String key) {
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            throw new IllegalArgumentException("decode encryptedBytes should not be empty.");
        }

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key :" + key + ", 编码键不应为null或空。");
        }

        final Cipher cipher = getAESCipher(key, Cipher.DECRYPT_MODE);

        try {
            return cipher.doFinal(encryptedBytes);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": decode byte fail. " + e.getMessage());
        }
    }

    public static Cipher getAESCipher(String key, int mode) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key :" + key + ", 编码键不应为null或空。");
        }

        try {
            final Cipher cipher = Cipher.getInstance(AES_ALGORITHM);


            // The key text's UTF-8 bytes are the key, so their count picks the AES size: 16, 24 or
            // 32 bytes, e.g. "abcdefghijklmnop" is 16; other lengths fail in cipher.init as
            // InvalidKeyException, and non-ASCII characters count more than one byte each.
            final byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            final SecretKey keySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);

            cipher.init(mode, keySpec);
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new IllegalArgumentException(e.getClass().getName()
                    + ": get cipher instance wrong. " + e.getMessage());
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": key is invalid. " + e.getMessage());
        }
    }

    public static String decryptStr(String encode, String key, String iv) {
        if (TextUtils.isEmpty(encode)) {
            throw new IllegalArgumentException("编码键不应为null或空。");
        }
        // Decoding runs before the key check, so a malformed ciphertext is reported first even
        // when the key is also missing.
        final byte[] byteEncode = Base64.getDecoder().decode(encode.getBytes(StandardCharsets.UTF_8));
        if (byteEncode == null || byteEncode.length == 0) {
            throw new IllegalArgumentException("decode encryptedBytes should not be empty.");
        }

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key :" + key + ", 编码键不应为null或空");
        }

        // Here key and iv are Base64 text, unlike decryptStr(encode, key), where the key is raw
        // UTF-8.
        final Cipher cipher = getAESCipher(key, Cipher.DECRYPT_MODE,iv);
        byte[] result;
        try {
            // With NoPadding the decoded ciphertext must be a multiple of 16 bytes, e.g. 32 bytes
            // decrypt to 32 bytes, and any padding the sender appended stays in the returned
            // string.
            result = cipher.doFinal(byteEncode);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": decode byte fail. " + e.getMessage());
        }
        return new String(result, StandardCharsets.UTF_8);
    }

    public static Cipher getAESCipher(String key, int mode, String iv) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key :" + key + ", 编码键不应为null或空");
        }

        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            // Key and iv that are not valid Base64 make the decoder throw
            // IllegalArgumentException, which passes through the catch blocks unchanged.
            final byte[] keyBytes = Base64.getDecoder().decode(key);
            final byte[] ivBytes = Base64.getDecoder().decode(iv);
            // An IV the parameters object rejects is reported as InvalidParameterSpecException,
            // one the cipher rejects as InvalidAlgorithmParameterException.
            final AlgorithmParameters param = AlgorithmParameters.getInstance("AES");
            param.init(new IvParameterSpec(ivBytes));
            final SecretKey keySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);

            cipher.init(mode, keySpec, param);
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new IllegalArgumentException(e.getClass().getName()
                    + ": get cipher instance wrong. " + e.getMessage());
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": key is invalid. " + e.getMessage());
        } catch (InvalidParameterSpecException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": iv is invalid. " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(
                    e.getClass().getName() + ": parameters is invalid. " + e.getMessage());
        }
    }

    //AES密钥生成器
    public static String generateAESKey() throws Exception {
        // 初始化密钥生成器
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM);
        keyGenerator.init(128);

        // 生成密钥
        SecretKey secretKey = keyGenerator.generateKey();

        // If this hex text is later passed as the key to getAESCipher(key, mode), its 32 UTF-8
        // characters become a 32-byte, 256-bit AES key.
        byte[] encoded = secretKey.getEncoded();
        // All 16 bytes as 32 hex digits, so the key keeps its 128 bits.
        return bytesToHex(encoded);
    }


    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints each signed byte as two uppercase hex digits, e.g. -1 becomes "FF" and
            // 10 becomes "0A".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

}
