/*
 * Maps cache keys to file names by hashing, and lists the file extension used for each cached
 * type.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.legacy;

import com.sysaren.linkme.immutable.utils.MD5;

/**
 * Naming of cached files: a file name made from the key, plus the extension of its type.
 */
public class FileCache {

    public enum CacheType {
        IMAGE_COVER(".png");

        public final String extension;

        CacheType(String extension) {
            this.extension = extension;
        }
    }

    /**
     * Turns any key, a whole URL included, into a single valid file name; equal keys give equal
     * names.
     */
    public static String decodeKey(String key) {
        // The MD5 hex digest is always 32 characters long and contains no slashes, however long
        // the URL is.
        return MD5.hexDigest(key);
    }
}
