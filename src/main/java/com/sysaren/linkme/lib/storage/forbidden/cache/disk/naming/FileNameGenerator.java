/*
 * Maps a cache key to the file name used on disk.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.naming;

public interface FileNameGenerator {
    public String generate(String src);
}
