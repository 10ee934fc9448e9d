/*
 * Declares the app's encryption contract, and Factory hands out one shared LibSecure that is
 * created when Factory is first loaded.
 */
package com.sysaren.linkme.lib.secure;

/**
 * Encryption services of the app; each key type names the key that its values are encrypted
 * under.
 */
public interface ILibSecureContract {

    enum Des3KeyType {
        APP_CACHE
    }

    /**
     * Encrypts text with Triple DES under the key of type, as Base64 text.
     */
    String des3Encode(Des3KeyType type, String text);

    /**
     * Gives back the text that des3Encode took.
     */
    String des3Decode(Des3KeyType type, String encoded);

    class Factory {
        /**
         * Created once, so every caller shares the same instance and its random source.
         */
        private static final ILibSecureContract INSTANCE = new LibSecure();

        public static ILibSecureContract getSingleInstance() {
            return INSTANCE;
        }
    }
}
