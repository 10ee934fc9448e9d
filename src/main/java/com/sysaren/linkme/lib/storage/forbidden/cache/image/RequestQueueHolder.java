/*
 * Holds one Volley RequestQueue for the process; init must run before getQueue, and a repeat call
 * replaces the queue.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueue queue = null;

    public static void init(final Context context) {
        queue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getQueue() {
        if (queue == null) {
            // Fails fast when init has not been called.
            throw new IllegalStateException("Not initialized");
        }
        return queue;
    }
}
