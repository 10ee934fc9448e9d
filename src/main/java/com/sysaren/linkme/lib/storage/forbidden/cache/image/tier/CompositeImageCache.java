/*
 * Two-tier image cache that checks memory first, falls back to disk, and copies disk hits into
 * memory; puts go to both tiers.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image.tier;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;

public class CompositeImageCache implements ImageLoader.ImageCache {

    private ImageLoader.ImageCache memoryCache;
    private ImageLoader.ImageCache diskCache;


    public CompositeImageCache(int memMaxSize, String cacheDir) {
        memoryCache = new MemoryImageCache(memMaxSize);
        diskCache = new DiskImageCache(cacheDir);
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            // Strips the first "#W0#H0" marker so keys with and without it share one entry; for
            // example "#W0#H0a.png" becomes "a.png".
            url = url.replaceFirst("#W0#H0", "");
            if (memoryCache != null) {
                bitmap = memoryCache.getBitmap(url);
            }
            // A recycled bitmap cannot be drawn, so it is treated as a miss and reloaded from
            // disk.
            if ((bitmap == null || bitmap.isRecycled()) && diskCache != null) {
                bitmap = diskCache.getBitmap(url);

                if (bitmap != null && memoryCache != null) {
                    memoryCache.putBitmap(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Null or empty keys are ignored, matching getBitmap, which returns null for them.
        if (!TextUtils.isEmpty(url)) {
            url = url.replaceFirst("#W0#H0", "");
            if (memoryCache != null) {
                memoryCache.putBitmap(url, bitmap);
            }
            if (diskCache != null) {
                diskCache.putBitmap(url, bitmap);
            }
        }
    }
}
