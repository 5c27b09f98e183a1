/*
 * A caller makes one session key with generateSessionKey and encrypts the body with
 * encryptUsingSessionKey. It then sends that key wrapped by encryptUsingPublicKey. The server's
 * RSA key is read from the raw resource once and cached in a static field for all later calls.
 */
package com.rentetix.microatm.utils;

import android.content.Context;

import com.rentetix.microatm.R;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption for the FingPay servers: each body is encrypted under a fresh AES-256 session
 * key (AES/CBC/PKCS5Padding, random IV first), and the session key travels encrypted under the
 * server's RSA public key (res/raw/fingpay_public_key.pem). Both results are Base64 text.
 */
public class EncrptionMethodV2 {

    private static final String SESSION_CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * OAEP padding caps the plaintext at the modulus size minus 42 bytes, for example 214 bytes
     * for a 2048-bit key, which leaves ample room for the 32-byte session key.
     */
    private static final String PUBLIC_KEY_CIPHER = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static PublicKey publicKey;

    public static byte[] generateSessionKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static String encryptUsingSessionKey(byte[] skey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(SESSION_CIPHER);
        // A new IV for every call makes equal bodies under one key encrypt differently; it is
        // prefixed so the receiver can split it off. Example: a 20-byte body pads to 32 bytes of
        // ciphertext, and the 16-byte IV brings that to 48 bytes, or 64 Base64 characters.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        return Base64.toBase64String(ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array());
    }

    public static String encryptUsingPublicKey(byte[] skey, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance(PUBLIC_KEY_CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(context));
        return Base64.toBase64String(cipher.doFinal(skey));
    }

    /**
     * synchronized so two threads cannot both parse the resource; after the first success the
     * cached key is returned without reading it again.
     */
    private static synchronized PublicKey getPublicKey(Context context) throws Exception {
        if (publicKey == null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = context.getResources().openRawResource(R.raw.fingpay_public_key)) {
                byte[] chunk = new byte[1024];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
            }
            // Strips the BEGIN and END armour lines and all whitespace, leaving the Base64 of the
            // DER key that X509EncodedKeySpec expects.
            String pem = buf.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem)));
        }
        return publicKey;
    }
}
