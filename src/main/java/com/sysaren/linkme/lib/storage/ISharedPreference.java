/*
 * Declares a named key-value store with typed getters that each take a default, several put forms,
 * and an encrypted put and get pair whose stored form differs from the plain text.
 */
package com.sysaren.linkme.lib.storage;

import java.util.Map;

/**
 * A named key-value store; values may also be kept encrypted.
 */
public interface ISharedPreference {
    String get(String key, String defValue);
    int get(String key, int defValue);
    boolean get(String key, boolean defValue);
    float get(String key, float defValue);
    long get(String key, long defValue);
    void put(String key, Object value);
    void put(Map<String, Object> map);
    /**
     * args continue as key, value pairs after the first pair; CachedPreference stops at the first
     * key that is not a String.
     */
    void put(String key, Object value, Object... args);
    void putIntoEncrypt(String key, String value);
    String getFromEncrypt(String key, String defValue);
    Map<String, ?> getAll();
    void remove(String key);
    void clear();
    boolean contains(String key);
}
