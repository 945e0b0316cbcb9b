/*
 * Computes SHA-256 digests of strings, reusing MD5Util.toHex, so 32 bytes become 64 lower-case hex
 * digits.
 */
package net.fenrito.app.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text's UTF-8 bytes as 64 lower-case hex digits.
 */
public class Sha256Util {

    public static String getSHA256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return MD5Util.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
