/*
 * generateKey turns the shared secret into an AES key, and encryptMsg uses that key for one
 * message. Because a fresh IV is drawn on each call, the same secret and text give different bytes
 * every time.
 */
package com.rentetix.microatm.Detailsdata;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The order-id request cipher shared with the wallet server: AES/CBC/PKCS5Padding under a key of
 * SHA-256 over the shared secret. The random IV comes first in the output.
 */
public class UTLsData {

    public static SecretKey generateKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // SHA-256 always yields 32 bytes, so a secret of any length becomes a 256-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    public static byte[] encryptMsg(String message, SecretKey secret) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed in, so the cipher picks a random one, which has to be read back from its
        // parameters on the next line.
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        byte[] iv = cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
        // PKCS5 padding rounds up to the next multiple of 16 bytes: a 20-byte message gives 32
        // bytes of ciphertext, and a 32-byte message gives 48.
        byte[] body = cipher.doFinal(message.getBytes("UTF-8"));
        // The result is 16 IV bytes plus the ciphertext, for example 48 bytes for a 20-byte
        // message. The receiver takes the first 16 bytes as the IV.
        return ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array();
    }
}
