/*
 * Tests each disk cache codec by writing a value through a FileOutputStream and reading the file
 * back, and also covers the missing-file and non-serializable cases and the two file name
 * generators. Writes report success as a boolean, and reading a file that does not exist gives
 * null rather than throwing.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec.BitmapCodec;
import com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec.ByteArrayCodec;
import com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec.ObjectCodec;
import com.sysaren.linkme.lib.storage.forbidden.cache.disk.codec.StringCodec;
import com.sysaren.linkme.lib.storage.forbidden.cache.disk.naming.IdentityFileNameGenerator;
import com.sysaren.linkme.lib.storage.forbidden.cache.disk.naming.Md5FileNameGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void byteArrayCodecRoundTrip() throws Exception {
        File file = tmp.newFile();
        // Includes 0 and (byte) 0xff, so both ends of the byte range have to survive unchanged.
        byte[] bytes = {0, 1, 2, (byte) 0xff, 42};
        assertTrue(new ByteArrayCodec().write(new FileOutputStream(file), bytes));
        assertArrayEquals(bytes, new ByteArrayCodec().read(file));
    }

    @Test
    public void stringCodecRoundTripsUtf8() throws Exception {
        File file = tmp.newFile();
        // Mixes CJK, accented and symbol characters, which take several UTF-8 bytes each, so the
        // text only round-trips if the codec uses UTF-8.
        String text = "缓存 café ✓";
        assertTrue(new StringCodec().write(new FileOutputStream(file), text));
        assertEquals(text, new StringCodec().read(file));
    }

    @Test
    public void objectCodecRoundTripAndNonSerializable() throws Exception {
        File file = tmp.newFile();
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(new ObjectCodec().write(new FileOutputStream(file), list));
        assertEquals(list, new ObjectCodec().read(file));

        // A plain Object is not Serializable, so write must return false rather than throw.
        assertFalse(new ObjectCodec().write(new FileOutputStream(tmp.newFile()), new Object()));
    }

    @Test
    public void bitmapCodecRoundTripsPng() throws Exception {
        File file = tmp.newFile();
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // One blue pixel on an otherwise transparent bitmap checks that PNG keeps exact pixel
        // values.
        bitmap.setPixel(1, 1, Color.BLUE);
        assertTrue(new BitmapCodec().write(new FileOutputStream(file), bitmap));

        Bitmap back = new BitmapCodec().readBitmap(file);
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(Color.BLUE, back.getPixel(1, 1));
    }

    @Test
    public void readOfMissingFileGivesNull() {
        // The file is never created, unlike tmp.newFile, which makes an empty file, so this checks
        // true absence.
        File missing = new File(tmp.getRoot(), "missing");
        assertNull(new ObjectCodec().read(missing));
        assertNull(new ByteArrayCodec().read(missing));
        assertNull(new StringCodec().read(missing));
    }

    @Test
    public void fileNameGenerators() {
        // The expected value is the MD5 of "abc" in lowercase hex; the identity generator returns
        // the key unchanged.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5FileNameGenerator().generate("abc"));
        assertEquals("abc", new IdentityFileNameGenerator().generate("abc"));
    }
}
