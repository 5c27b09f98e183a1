/*
 * Computes a SHA-256 digest of a byte array.
 */
package com.rentetix.microatm.utils;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class HashGenerator {
    public byte[] generateSha256Hash(byte[] data) {
        // Registers the Bouncy Castle provider on every call; addProvider appends it after the
        // existing ones and does nothing when it is already installed, so getInstance below takes
        // the first provider offering SHA-256.
        Security.addProvider(new BouncyCastleProvider());
        byte hash[] = null;
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("SHA-256");
            digest.reset();
            hash = digest.digest(data);

        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return hash;
    }
}
