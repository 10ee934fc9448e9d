/*
 * Reads a whole byte stream or character reader into memory, or writes a whole string, and always
 * closes the stream afterward, even when the read or write throws. Each read loops on the stream's
 * own read until it returns -1 and collects chunks. Closing goes through safeClose, so an error
 * while closing never replaces the result or the first exception.
 */
package com.sysaren.linkme.immutable.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;

public class IoUtil {

    /**
     * Closes c if it is not null; an error while closing is ignored.
     */
    public static void safeClose(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static byte[] readAllBytesAndClose(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8 * 1024];
            int n;
            // The stream is read in 8 KiB chunks: a 20 KiB stream takes reads of 8, 8 and 4 KiB,
            // then one that returns -1.
            while ((n = is.read(buf)) != -1)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            safeClose(is);
        }
    }

    public static String readAllCharsAndClose(Reader reader) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4 * 1024];
            int n;
            while ((n = reader.read(buf)) != -1)
                sb.append(buf, 0, n);
            return sb.toString();
        } finally {
            safeClose(reader);
        }
    }

    public static void writeAllCharsAndClose(Writer writer, String data) throws IOException {
        try {
            writer.write(data);
            // Flushing here makes write errors surface as an IOException from this method, because
            // safeClose would swallow an error raised while flushing on close.
            writer.flush();
        } finally {
            safeClose(writer);
        }
    }
}
