/*
 * Wraps one private SharedPreferences file, opened lazily by name, behind typed getters and
 * several write forms. Each write opens a fresh editor, stages one or more values through
 * putValue, and finishes with a single applyOrCommit, so a batch lands in one edit. putValue is
 * the hook for subclasses, and it maps each Java type to the matching editor call. Reads go
 * straight to the platform lookup with the caller's default.
 */
package com.sysaren.linkme.lib.storage.forbidden.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

class PreferenceStore {

    private SharedPreferences prefs;

    private Context context;

    private String name;

    protected String getName() {
        return name;
    }

    PreferenceStore(Context context, String name) {
        // Only the application context is kept, so the store does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.name = name;
    }

    private SharedPreferences getPrefs() {
        // The file is opened on first use, not in the constructor.
        if(prefs == null)
            prefs = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
        return prefs;
    }

    protected void putValue(SharedPreferences.Editor editor,String key, Object value){
        // A null value is passed to putString as null, which the platform editor treats as
        // removing the key. Types other than String, Integer, Boolean, Float and Long are stored
        // as their toString() text.
        if (value == null)
            editor.putString(key, null);
        else if(value instanceof String)
            editor.putString(key, (String) value);
        else if(value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if(value instanceof  Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if(value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if(value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, value.toString());

    }

    void put(String key, Object value){
        SharedPreferences.Editor editor = getPrefs().edit();
        putValue(editor, key,value);
        EditorCommitter.applyOrCommit(editor);
    }

    void put(Map<String, Object> map){
        // Returns before opening an editor when there is nothing to write. Entries with a null key
        // are skipped, and the rest share one commit.
        if (null == map || map.isEmpty())
            return;
        SharedPreferences.Editor editor = getPrefs().edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if(entry.getKey()!=null)
                putValue(editor, entry.getKey(), entry.getValue());
        }
        EditorCommitter.applyOrCommit(editor);
    }

    // args are alternating key/value pairs; processing stops at the first non-String key
    void put(String key, Object value, Object... args){
        // Example: put("a", 1, "b", true, 5, "c") writes a=1 and b=true, then stops at 5. put("a",
        // 1, "b") writes only a, because a trailing key without a value is never written.
        SharedPreferences.Editor editor = getPrefs().edit();
        String keyStr = null;
        boolean putKey = true;
        putValue(editor, key,value);
        for (Object arg : args) {
            if (putKey) {
                if (!(arg instanceof String))
                    break;
                keyStr = (String) arg;
                putKey = false;
            } else {
                putValue(editor, keyStr, arg);
                putKey = true;
            }
        }
        EditorCommitter.applyOrCommit(editor);
    }

    String get(String key, String defValue){
        // The platform getters throw ClassCastException when the stored value has another type,
        // for example when an int getter reads a key stored as a String.
        return getPrefs().getString(key, defValue);
    }

    int get(String key, int defValue){
        return getPrefs().getInt(key, defValue);
    }

    boolean get(String key, boolean defValue){
        return getPrefs().getBoolean(key, defValue);
    }

    float get(String key, float defValue){
        return getPrefs().getFloat(key, defValue);
    }

    long get(String key, long defValue){
        return getPrefs().getLong(key, defValue);
    }

    void remove(String key){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        EditorCommitter.applyOrCommit(editor);
    }

    void clear(){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        EditorCommitter.applyOrCommit(editor);
    }

    boolean contains(String key){
        return getPrefs().contains(key);
    }

    Map<String, ?> getAll(){
        return getPrefs().getAll();
    }

    private static class EditorCommitter {

        /**
         * Looked up once, when the class loads. It is null on platforms whose Editor has no
         * apply().
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * Uses reflection to find the Editor.apply() method.
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        // Falls back to commit() when apply() is unavailable or fails
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply() returns before the disk write finishes, while commit() below writes
                    // synchronously.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            editor.commit();
        }
    }

}
