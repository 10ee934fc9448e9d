/*
 * In-memory LRU tier that measures entries in bytes, so maxSize is a byte budget and the least
 * recently used bitmaps are evicted past it.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image.tier;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

public class MemoryImageCache extends LruCache<String, Bitmap>
    implements ImageLoader.ImageCache {

    private final String tag = this.getClass().getSimpleName();

    @Override
    protected int sizeOf(String key, Bitmap image) {
        return bitmapSize(key, image);
    }

    public MemoryImageCache(int maxSize) {
        super(maxSize);
    }

    protected int bitmapSize(String key, Bitmap image) {
        // Bytes per row times rows; a 100x50 ARGB_8888 bitmap has 400-byte rows, so it counts as
        // 20000.
        return image.getRowBytes() * image.getHeight();
    }

    /**
     * Image cache implementation
     */
    @Override
    public Bitmap getBitmap(String url) {
        Log.v(tag, "Retrieved item from Mem Cache");
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        Log.v(tag, "Added item to Mem Cache");
        put(url, bitmap);
    }
}
