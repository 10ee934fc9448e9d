/*
 * Tests CachedPreference, a preference store named by group, by writing through one instance and
 * reading back through it and through a new instance on the same group, which shows what reached
 * the file. Covers every put form, removal and clearing, encrypted values, defaults that are not
 * cached, null values that remove a key, and how bad keys in varargs and maps are handled.
 */
package com.sysaren.linkme.lib.storage.forbidden.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CachedPreferenceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CachedPreference prefs = new CachedPreference(app, "prefs");

    private CachedPreference reopened() {
        // A new instance starts with nothing in memory, so its reads show what the backing file
        // holds.
        return new CachedPreference(app, "prefs");
    }

    @Test
    public void everyPutFormReadsBackHereAndFromFile() {
        prefs.put("s", "text");
        prefs.put("i", 7);
        prefs.put("b", true);
        prefs.put("f", 1.5f);
        prefs.put("l", 9L);
        Map<String, Object> map = new HashMap<>();
        map.put("m", "fromMap");
        prefs.put(map);
        // The varargs form takes the first key and value, then alternating keys and values, so a2
        // is stored as a long.
        prefs.put("a1", 1, "a2", 2L);

        // The same checks run against the writing instance and a fresh one.
        for (CachedPreference p : new CachedPreference[]{prefs, reopened()}) {
            assertEquals("text", p.get("s", ""));
            assertEquals(7, p.get("i", 0));
            assertTrue(p.get("b", false));
            // A delta of 0 requires the exact float, which 1.5 can represent.
            assertEquals(1.5f, p.get("f", 0f), 0f);
            assertEquals(9L, p.get("l", 0L));
            assertEquals("fromMap", p.get("m", ""));
            assertEquals(1, p.get("a1", 0));
            assertEquals(2L, p.get("a2", 0L));
        }
    }

    @Test
    public void removeClearContainsGetAll() {
        prefs.put("x", "1", "y", "2");
        assertEquals(2, prefs.getAll().size());
        prefs.remove("x");
        assertFalse(prefs.contains("x"));
        assertTrue(prefs.contains("y"));
        prefs.clear();
        assertFalse(prefs.contains("y"));
        // clear empties the stored group, not only the in-memory copy.
        assertTrue(reopened().getAll().isEmpty());
    }

    @Test
    public void encryptedValueIsStoredEncodedAndReadPlain() {
        // Non-ASCII text checks that encryption keeps UTF-8 intact.
        String plain = "密码 pass";
        prefs.putIntoEncrypt("token", plain);
        // The plain get shows the stored form, which is the encrypted text rather than the plain
        // value.
        String stored = reopened().get("token", "");
        assertNotEquals(plain, stored);
        assertFalse(stored.isEmpty());
        assertEquals(plain, prefs.getFromEncrypt("token", ""));
        assertEquals(plain, reopened().getFromEncrypt("token", ""));
        // A missing key gives the default.
        assertEquals("def", prefs.getFromEncrypt("missing", "def"));
    }

    @Test
    public void readDefaultIsNotCachedAndNullDropsKey() {
        // A default returned for a missing key is not stored, so contains stays false and the next
        // call with a different default returns that one.
        assertEquals("a", prefs.get("k", "a"));
        assertFalse(prefs.contains("k"));
        assertEquals("b", prefs.get("k", "b"));
        assertEquals(1, prefs.get("n", 1));
        assertEquals(2, prefs.get("n", 2));

        prefs.put("n", 5);
        // Putting null removes the key instead of storing a null value.
        prefs.put("n", null);
        assertEquals(3, prefs.get("n", 3));
        assertFalse(prefs.contains("n"));
    }

    @Test
    public void putArgsStopsAtFirstNonStringKeyAndMapSkipsNullKey() {
        // The pairs stop at 3, the first key that is not a String: a and b are stored, while 3, 4
        // and c are not.
        prefs.put("a", 1, "b", 2, 3, 4, "c", 5);
        Map<String, Object> map = new HashMap<>();
        // A null map key is skipped, and the other entries are still saved.
        map.put(null, "lost");
        map.put("d", "kept");
        prefs.put(map);

        Map<String, ?> all = reopened().getAll();
        assertEquals(2, all.get("b"));
        assertFalse(all.containsKey("c"));
        assertEquals("kept", all.get("d"));
        // Three entries remain: a, b and d.
        assertEquals(3, all.size());
    }
}
