/*
 * Declares the image cache contract: bitmaps are read and written directly by URL, and a Volley
 * ImageLoader fetches images and stores them in the same cache.
 */
package com.sysaren.linkme.lib.storage;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache keyed by URL, with a Volley ImageLoader that fetches into it.
 */
public interface IImageCacheManager {
    Bitmap getBitmap(String url);
    void putBitmap(String url, Bitmap bitmap);
    void getImage(String url, ImageLoader.ImageListener imageListener);
    ImageLoader getImageLoader();
}
