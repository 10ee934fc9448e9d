/*
 * Encrypts and decrypts strings with Triple DES in CBC mode. Each encoding puts a fresh random
 * 8-byte IV in front of the cipher text and Base64-encodes the whole. Both directions go through
 * crypt, which builds a new Cipher on every call, so the shared instance keeps no cipher state
 * between calls.
 */
package com.sysaren.linkme.lib.secure;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, CBC) under a fixed key; APP_CACHE is the only key type so far. Each
 * encoding starts with its own random IV, which is stored before the cipher text.
 */
class LibSecure implements ILibSecureContract {

    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    /**
     * DESede has an 8-byte block, and that is also the length of the CBC IV.
     */
    private static final int IV_LENGTH = 8;
    private static final byte[] APP_CACHE_KEY =
            "LinkMe-AppCache-Des3Key!".getBytes(StandardCharsets.US_ASCII);

    private final SecureRandom random = new SecureRandom();

    @Override
    public String des3Encode(Des3KeyType type, String text) {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        byte[] cipherText = crypt(Cipher.ENCRYPT_MODE, type, iv,
                text.getBytes(StandardCharsets.UTF_8));
        // The layout is the IV followed by the cipher text. For example, a 5-byte text pads to one
        // 8-byte block, so out is 16 bytes long and its Base64 form is 24 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
        System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
        // NO_WRAP gives a single line with no line breaks, and des3Decode decodes with the same
        // flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Override
    public String des3Decode(Des3KeyType type, String encoded) {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        // The first 8 bytes are the IV and the rest is the cipher text. If the input is shorter
        // than 8 bytes, copyOfRange throws IllegalArgumentException before any decryption happens.
        byte[] plain = crypt(Cipher.DECRYPT_MODE, type, Arrays.copyOf(in, IV_LENGTH),
                Arrays.copyOfRange(in, IV_LENGTH, in.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, Des3KeyType type, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // type only labels the error message; every type is encrypted under APP_CACHE_KEY.
            cipher.init(mode, new SecretKeySpec(APP_CACHE_KEY, "DESede"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A wrong key, bad padding or corrupt input all end up as this unchecked exception.
            throw new IllegalStateException("3DES " + type + " failed", e);
        }
    }
}
