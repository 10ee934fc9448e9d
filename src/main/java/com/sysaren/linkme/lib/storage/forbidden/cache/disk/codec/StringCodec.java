/*
 * Encodes strings as UTF-8 text for the disk cache, writing to a stream and reading a whole file
 * back, with failures logged and returned as null or false.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.IoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StringCodec extends StreamCodec {

    public StringCodec() {
    }

    @Override
    public boolean write(OutputStream os, Object value) {
        // Extends the raw StreamCodec, so the value is cast here and a non-String throws
        // ClassCastException outside any try.
        return writeString(os, (String) value);
    }

    @Override
    public Object read(File file) {
        return readString(file);
    }

    public String readString(File file) {
        String content = null;
        try {
            // Both directions name UTF-8 explicitly, so files read back the same whatever the
            // device's default charset.
            content = IoUtil.readAllCharsAndClose(
                new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8")));
        } catch (Exception e) {
            Lg.e("Exception", e);
        }

        return content;
    }


    public boolean writeString(final OutputStream os, final String data) {
        try {
            IoUtil.writeAllCharsAndClose(new OutputStreamWriter(os, "utf-8"), data);

            return true;
        } catch (Exception e) {
            Lg.e("Exception", e);

            return false;
        }
    }
}
