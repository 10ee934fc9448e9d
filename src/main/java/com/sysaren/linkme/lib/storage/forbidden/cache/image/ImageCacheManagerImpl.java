/*
 * Process-wide image cache facade: initCache picks a memory, disk or two-tier cache and builds a
 * Volley ImageLoader on it, after which bitmaps can be read and stored by URL or loaded
 * asynchronously. Direct get and put hash the URL into a key first, while getImage passes the raw
 * URL to the loader, which forms its own key.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.storage.IImageCacheManager;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.tier.CompositeImageCache;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.tier.DiskImageCache;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.tier.MemoryImageCache;

public class ImageCacheManagerImpl implements IImageCacheManager {

    public enum ImageCacheType {
        DISK,
        MEMORY,
        COMPLEX
    }

    private static ImageCacheManagerImpl instance;
    private ImageLoader.ImageCache cache;
    private ImageLoader imageLoader;

    public static ImageCacheManagerImpl getInstance() {
        // Lazily creates the shared instance on first call; it holds no cache until initCache
        // runs.
        if (instance == null)
            instance = new ImageCacheManagerImpl();
        return instance;
    }

    public void initCache(String cacheDir, int memMaxSize, ImageCacheType type) {
        switch (type) {
            case DISK:
                cache = new DiskImageCache(cacheDir);
                break;
            case MEMORY:
                cache = new MemoryImageCache(memMaxSize);
                break;
            case COMPLEX:
                cache = new CompositeImageCache(memMaxSize, cacheDir);
                break;
            default:
                cache = new MemoryImageCache(memMaxSize);
                break;
        }
        // RequestQueueHolder.init must have run first, or this throws IllegalStateException after
        // cache has already been replaced.
        imageLoader = new ImageLoader(RequestQueueHolder.getQueue(), cache);
    }

    @Override
    public Bitmap getBitmap(final String url) {
        try {
            // Before initCache, cache is null and the resulting NullPointerException is rethrown
            // as IllegalStateException.
            return cache.getBitmap(toKey(url));
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        try {
            cache.putBitmap(toKey(url), bitmap);
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    @Override
    public void getImage(String url, ImageLoader.ImageListener imageListener) {
        try {
            imageLoader.get(url, imageListener);
        } catch (Exception e) {
            Lg.e("getImage Exception : ", e);
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    // **** Private API **** //

    private String toKey(String url) {
        // The key is the decimal URL hash, possibly negative; for example the URL "a" has hashCode
        // 97 and becomes key "97", and "ab" gives 97*31+98 = "3105".
        return String.valueOf(url.hashCode());
    }
}
