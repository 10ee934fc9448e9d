/*
 * Uses the key itself, unchanged, as the file name.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.naming;

public class IdentityFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String src) {
        return src;
    }
}
