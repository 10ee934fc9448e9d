/*
 * Small file helpers: one makes a folder tree on demand, the other reads a whole file into memory
 * through IoUtil.
 */
package com.sysaren.linkme.immutable.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes the folder at path, and its parents, when it does not exist yet.
     */
    public static void createIfNoExists(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * The bytes of the file at path, or null when there is no such file.
     */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        // isFile is false for a folder as well as for a missing path, so both cases give null.
        if (!file.isFile())
            return null;
        // IoUtil closes the stream even when reading throws.
        return IoUtil.readAllBytesAndClose(new FileInputStream(file));
    }
}
