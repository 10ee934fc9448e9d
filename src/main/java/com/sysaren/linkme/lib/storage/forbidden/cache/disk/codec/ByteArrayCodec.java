/*
 * Reads a whole file into a byte array and writes a byte array to a stream, reporting failure as
 * null or false after logging it.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class ByteArrayCodec extends StreamCodec<byte[]> {

    @Override
    public byte[] read(File file) {
        return readBytes(file);
    }

    public byte[] readBytes(File file) {
        byte[] bytes = null;
        try {
            bytes = IoUtil.readAllBytesAndClose(new FileInputStream(file));
        } catch (Exception e) {
            Lg.e("Exception", e);
        }

        return bytes;
    }

    @Override
    public boolean write(final OutputStream os, final byte[] bytes) {
        try {
            // A null array throws NullPointerException, which is caught and reported as false; os
            // goes to IoUtil.safeClose on every path.
            os.write(bytes);
            os.flush();
            return true;
        } catch (Exception e) {
            Lg.e("Exception", e);

            return false;
        } finally {
            IoUtil.safeClose(os);
        }
    }
}
