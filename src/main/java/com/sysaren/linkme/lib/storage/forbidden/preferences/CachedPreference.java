/*
 * Keeps a per-instance map in front of a private preferences file so that repeated reads skip the
 * platform lookup. Writes pass through the inherited put methods, which call the overridden
 * putValue for each entry. The map is therefore filled on every write, and also on the first read
 * of a key that is stored. Removing and clearing empty the map before the file. Once a key is
 * cached, it is served from the map, so changes that other instances make to the same file are not
 * seen for that key.
 */
package com.sysaren.linkme.lib.storage.forbidden.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.sysaren.linkme.lib.secure.ILibSecureContract;
import com.sysaren.linkme.lib.storage.ISharedPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>这是基于 SDK 中 SharedPreference 的实现，同时带有内存缓存。</p>
 */
public class CachedPreference extends PreferenceStore implements ISharedPreference {

    /**
     * Holds each key as the boxed type it was written or read with. A value of any other type
     * written through putValue is held as its toString() text, so it can be read back only with
     * the String getter.
     */
    private Map<String, Object> cache = new HashMap<>();

    public CachedPreference(Context context, String name) {
        super(context, name);
    }

    /**
     * The cache is updated before the editor is committed, so reads see the new value even if the
     * commit later fails. Types are converted the same way as in the superclass, and a null value
     * drops the key here as it does from the file.
     */
    @Override
    protected void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null)
            cache.remove(key);
        else if(value instanceof String)
            cache.put(key, (String) value);
        else if(value instanceof Integer)
            cache.put(key, (Integer) value);
        else if(value instanceof  Boolean)
            cache.put(key, (Boolean) value);
        else if(value instanceof Float)
            cache.put(key, (Float) value);
        else if(value instanceof Long)
            cache.put(key, (Long) value);
        else
            cache.put(key, value.toString());

        super.putValue(editor, key, value);
    }

    @Override
    public String get(String key, String defValue) {
        String result;
        if(cache.containsKey(key)){
            result = (String) cache.get(key);
        } else {
            result = super.get(key, defValue);
            // Only a stored value is cached, so a later read with another default gets its own.
            if (super.contains(key))
                cache.put(key, result);
        }

        return result;
    }

    @Override
    public int get(String key, int defValue) {
        int result;
        if(cache.containsKey(key)){
            // Each key must be read with the type it was stored with, or this cast fails.
            result = (Integer) cache.get(key);
        } else {
            result = super.get(key, defValue);
            if (super.contains(key))
                cache.put(key, result);
        }

        return result;
    }

    @Override
    public boolean get(String key, boolean defValue) {
        boolean result;
        if(cache.containsKey(key)){
            result = (Boolean) cache.get(key);
        } else {
            result = super.get(key, defValue);
            if (super.contains(key))
                cache.put(key, result);
        }

        return result;
    }

    @Override
    public float get(String key, float defValue) {
        float result;
        if(cache.containsKey(key)){
            result = (Float) cache.get(key);
        } else {
            result = super.get(key, defValue);
            if (super.contains(key))
                cache.put(key, result);
        }

        return result;
    }

    @Override
    public long get(String key, long defValue) {
        long result;
        if(cache.containsKey(key)){
            result = (Long) cache.get(key);
        } else {
            result = super.get(key, defValue);
            if (super.contains(key))
                cache.put(key, result);
        }

        return result;
    }

    @Override
    public void put(String key, Object value) {
        // No caching happens here, because super.put calls the overridden putValue, which updates
        // the map.
        super.put(key, value);
    }

    @Override
    public void put(Map<String, Object> map) {
        // The superclass skips entries with a null key, so those never reach the map either.
        super.put(map);
    }

    @Override
    public void put(String key, Object value, Object... args) {
        super.put(key, value, args);
    }

    @Override
    public void putIntoEncrypt(@NonNull String key, @NonNull String value) {
        // The text is encoded with the app-cache key before it is stored, so the file and the map
        // hold only the encoded form.
        put(key, ILibSecureContract.Factory.getSingleInstance()
                    .des3Encode(ILibSecureContract.Des3KeyType.APP_CACHE, value));
    }

    @Override
    public String getFromEncrypt(@NonNull String key, @NonNull String defValue) {
        // A missing key yields defValue, which is returned without decoding. A stored value equal
        // to defValue is treated the same way: with defValue "none", a stored "none" comes back as
        // "none", not decoded.
        String s = get(key, defValue);
        if(defValue.equals(s)){
            return defValue;
        } else {
            return ILibSecureContract.Factory.getSingleInstance()
                    .des3Decode(ILibSecureContract.Des3KeyType.APP_CACHE, s);
        }
    }

    @Override
    public Map<String, ?> getAll() {
        // Reads the file directly and bypasses the map.
        return super.getAll();
    }

    @Override
    public void remove(String key) {
        // The map entry is dropped first, so a later get falls through to the file lookup and
        // returns its default.
        if(cache.containsKey(key))
            cache.remove(key);

        super.remove(key);
    }

    @Override
    public void clear() {
        cache.clear();
        super.clear();
    }

    @Override
    public boolean contains(String key) {
        // Returns true for a key still in this instance's map, even if another instance has
        // removed it from the file.
        return cache.containsKey(key) || super.contains(key);
    }
}
