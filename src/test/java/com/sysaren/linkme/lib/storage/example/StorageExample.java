/*
 * Runs the storage library once inside a Robolectric app. It sets up the Volley request queue and
 * a combined image cache, stores a plain and an encrypted preference, saves and reloads a user
 * object, and round-trips a bitmap through the image cache, printing each result.
 */
package com.sysaren.linkme.lib.storage.example;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sysaren.linkme.lib.storage.forbidden.cache.image.ImageCacheManagerImpl;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.RequestQueueHolder;
import com.sysaren.linkme.lib.storage.forbidden.legacy.local.UserDataCache;
import com.sysaren.linkme.lib.storage.forbidden.preferences.CachedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The example: an app inside Robolectric that joins the library and uses each area once.
 * Run it with: mvn -q test -Dtest=StorageExample
 */
@RunWith(RobolectricTestRunner.class)
public class StorageExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The request queue is set up before any image cache work, as the image tests also do.
        RequestQueueHolder.init(app);
        ImageCacheManagerImpl images = ImageCacheManagerImpl.getInstance();
        // A 4 MiB cache in an images subfolder of the app cache folder; COMPLEX keeps both a
        // memory tier and a disk tier.
        images.initCache(app.getCacheDir() + "/images/", 4 * 1024 * 1024,
                ImageCacheManagerImpl.ImageCacheType.COMPLEX);

        CachedPreference prefs = new CachedPreference(app, "example");
        prefs.put("greeting", "hello");
        prefs.putIntoEncrypt("token", "s3cret");
        System.out.println("CachedPreference greeting: " + prefs.get("greeting", ""));
        // Prints the stored Base64 text rather than the secret, because putIntoEncrypt stores the
        // encoded form.
        System.out.println("CachedPreference token stored as: " + prefs.get("token", ""));
        // getFromEncrypt decodes the stored text back to the original value.
        System.out.println("CachedPreference token decrypted: " + prefs.getFromEncrypt("token", ""));

        UserDataCache local = new UserDataCache();
        local.saveUserData(app, new ArrayList<>(Arrays.asList("alice", "42")), "login");
        // Reads back the list saved under the login type and prints its two elements.
        System.out.println("UserDataCache user data: " + local.getUserData(app, ArrayList.class));

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        images.putBitmap("http://127.0.0.1/red.png", bitmap);
        // The same URL key as the put, so this read is served by the cache; a miss would return
        // null and fail on getWidth.
        Bitmap back = images.getBitmap("http://127.0.0.1/red.png");
        // A red ARGB pixel prints as ffff0000.
        System.out.println("Image cache bitmap: " + back.getWidth() + "x" + back.getHeight()
                + ", pixel #" + Integer.toHexString(back.getPixel(0, 0)));
    }
}
