/*
 * Disk tier of the image cache: each key becomes a file under cacheDir, named by
 * FileCache.decodeKey plus the IMAGE_COVER extension, holding the bitmap encoded as PNG. getBitmap
 * and putBitmap build the path the same way, so a put is read back by the same key.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image.tier;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.volley.toolbox.ImageLoader;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.FileUtils;
import com.sysaren.linkme.lib.storage.forbidden.cache.legacy.FileCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskImageCache implements ImageLoader.ImageCache {
    private static Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    private FileCache.CacheType cacheType = FileCache.CacheType.IMAGE_COVER;

    /**
     * Default path, always replaced by the constructor's argument.
     */
    private String cacheDir = Environment.getExternalStorageDirectory() + "/LinkMeCache/";

    public DiskImageCache(String baseCacheDir) {
        // The directory is joined to file names with no separator added, so baseCacheDir needs a
        // trailing one.
        cacheDir = baseCacheDir;
        FileUtils.createIfNoExists(cacheDir);
    }

    /**
     * Get Bitmap from the cache using key
     *
     * @param key Url
     * @return Bitmap
     */
    @Deprecated
    @Override
    public Bitmap getBitmap(final String key) {
        Bitmap image = null;
        String fileFullPath = cacheDir + FileCache.decodeKey(key) + cacheType.extension;

        try {
            byte[] buff = FileUtils.readBytes(fileFullPath);
            // A null or empty buffer yields no bitmap, and decodeByteArray itself returns null for
            // undecodable bytes.
            if (buff != null && buff.length > 0)
                image = BitmapFactory.decodeByteArray(buff, 0, buff.length);
        } catch (Exception e) {
            Lg.e("Exception", e);
        }
        return image;
    }

    /**
     * puts Bitmap into the cache
     *
     * @param key    Url
     * @param bitmap bitmap
     */
    @Deprecated
    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        String fileFullPath = cacheDir + FileCache.decodeKey(key) + cacheType.extension;
        OutputStream outStream = null;
        try {
            // An 8 KB buffer over the file; if the file cannot be created, outStream stays null
            // and the finally block skips closing.
            outStream = new BufferedOutputStream(new FileOutputStream(fileFullPath), 8 * 1024);

            // PNG is lossless, so the quality of 100 is ignored by the encoder.
            bitmap.compress(format, 100, outStream);
        } catch (FileNotFoundException e) {
            Lg.e("FileNotFoundException", e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException exception) {
                    // The last bytes were not flushed, so the truncated file is dropped.
                    new File(fileFullPath).delete();
                }
            }
        }
    }
}
