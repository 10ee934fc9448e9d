/*
 * Contract for codecs that encode a value onto a stream and decode it from a file.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec;

import java.io.File;
import java.io.OutputStream;

public abstract class StreamCodec<T> {
    public abstract boolean write(OutputStream os, T value);

    public abstract T read(File file);
}
