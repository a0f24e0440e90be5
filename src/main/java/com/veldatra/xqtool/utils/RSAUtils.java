/*
 * RSA helpers around Base64 key strings: encrypt uses the X.509 public key in Constants.publicKey
 * and decrypt the PKCS#8 private key in Constants.privateKey, each parsed again through
 * generatePublic or generatePrivate on every call. Ciphertext travels as Base64 of
 * RSA/ECB/PKCS1Padding output, and generateKeyPair produces key strings in the same two encodings.
 * Checked failures are rethrown as RuntimeException.
 */
package com.veldatra.xqtool.utils;

import android.security.keystore.KeyProperties;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtils {


    public static final int RSA_KEY_SIZE = 1024;
    public static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_RSA;

    public static String encrypt(final String message) {
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, generatePublic(Constants.publicKey));

            final byte[] originBytes = message.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 padding takes 11 bytes of each block, so with a 1024-bit key the UTF-8
            // message can be at most 128 − 11 = 117 bytes; longer input fails here.
            final byte[] encryptedBytes = cipher.doFinal(originBytes);
            return Base64.getEncoder().encodeToString(encryptedBytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(final String encryptedMessage) {
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, generatePrivate(Constants.privateKey));

            final byte[] encryptedBytes = Base64.getDecoder().decode(encryptedMessage);
            final byte[] originBytes = cipher.doFinal(encryptedBytes);
            // No charset is given, so the platform default is used, which is UTF-8 on Android,
            // matching encrypt.
            return new String(originBytes);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    public static Pair<String, String> generateKeyPair(final int keySize) {
        final KeyPairGenerator rsaKeyPairGenerator;
        try {
            rsaKeyPairGenerator = KeyPairGenerator.getInstance(RSAUtils.KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        rsaKeyPairGenerator.initialize(keySize);
        final KeyPair keyPair = rsaKeyPairGenerator.generateKeyPair();
        final RSAPublicKey rsaPublicKey = (RSAPublicKey) keyPair.getPublic();
        final RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) keyPair.getPrivate();

        final String publicKey = new String(Base64.getEncoder().encode(rsaPublicKey.getEncoded()));

        final String privateKey = new String(Base64.getEncoder().
                encode(rsaPrivateKey.getEncoded()));
        // The pair is (private, public): first the Base64 PKCS#8 private key, second the Base64
        // X.509 public key.
        return Pair.create(privateKey, publicKey);
    }

    /**
     * Base64解码，String转PublicKey
     **/
    public static PublicKey generatePublic(String publicKey) {
        // Base64 decoding runs before the try, so malformed key text throws
        // IllegalArgumentException directly rather than a wrapped RuntimeException.
        X509EncodedKeySpec keySpec =
                new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey));

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Base64解码，String转PrivateKey
     **/
    public static PrivateKey generatePrivate(String privateKey) {
        // As in generatePublic, malformed Base64 escapes the try unwrapped; the text is decoded
        // from its default-charset bytes.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes()));

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

            return keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
