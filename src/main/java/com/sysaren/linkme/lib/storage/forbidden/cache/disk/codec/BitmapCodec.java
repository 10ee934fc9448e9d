/*
 * Stores Bitmaps for the disk cache: write encodes a bitmap as PNG into the given stream, and read
 * decodes a file back, with failures logged, not thrown.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class BitmapCodec extends StreamCodec {

    public BitmapCodec() {
    }

    @Override
    public boolean write(OutputStream os, Object value) {
        // The class extends the raw StreamCodec, so values arrive as Object and a non-Bitmap
        // throws ClassCastException here, outside any try.
        return writeBitmap(os, (Bitmap) value);
    }

    @Override
    public Object read(File file) {
        return readBitmap(file);
    }

    public Bitmap readBitmap(File file) {
        FileInputStream inputStream = null;
        Bitmap image = null;
        try {
            inputStream = new FileInputStream(file);
            // Returns null both when the file cannot be opened and when its bytes do not decode as
            // an image.
            image = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Lg.e("Exception", e);
        } finally {
            IoUtil.safeClose(inputStream);
        }
        return image;
    }


    public boolean writeBitmap(final OutputStream os, final Bitmap image) {
        boolean result = false;

        BufferedOutputStream bos = null;
        try {
            // Buffers the PNG output in 32 KB blocks before it reaches os.
            bos = new BufferedOutputStream(os, 32 * 1024);
            result = image.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (Exception e) {
            Lg.e("Exception", e);
        } finally {
            IoUtil.safeClose(bos);
        }

        return result;
    }
}
