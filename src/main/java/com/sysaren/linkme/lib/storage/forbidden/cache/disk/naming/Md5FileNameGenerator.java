/*
 * Names each file by the MD5 hex digest of its key, via the MD5 helper.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.naming;

import com.sysaren.linkme.immutable.utils.MD5;

public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String src) {
        return MD5.hexDigest(src);
    }
}
