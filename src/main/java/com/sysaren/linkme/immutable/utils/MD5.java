/*
 * Computes the MD5 digest of a string as lowercase hex, which FileCache uses to turn keys into
 * fixed-length file names.
 */
package com.sysaren.linkme.immutable.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 lowercase hex characters.
     */
    public static String hexDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest)
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected; it is rethrown
            // unchecked so the method needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
