/*
 * Keeps the user data from the last save or read in memory, so later getUserData calls skip the
 * file. Both methods are synchronized, so the flag and the cached value change together.
 */
package com.sysaren.linkme.lib.storage.forbidden.legacy.local;

import android.content.Context;

import java.io.Serializable;

@Deprecated
public class UserDataCache extends LegacyLocalData {

    private boolean loaded;
    private Object cachedUserData;

    @Override
    public synchronized void saveUserData(Context context, Serializable object, String type) {
        super.saveUserData(context, object, type);
        loaded = true;
        cachedUserData = object;
    }

    @Override
    public synchronized Object getUserData(Context context, Class clazz) {
        if (loaded) {
            return cachedUserData;
        }
        // A null result is cached as well, because loaded is still set, so the file is read at
        // most once until the next saveUserData.
        cachedUserData = super.getUserData(context, clazz);
        loaded = true;
        return cachedUserData;
    }

}
