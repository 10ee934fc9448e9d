/*
 * Tests the image cache manager in its memory, disk and combined modes, the composite cache's key
 * handling, the case where initCache was never called, and fetching over HTTP from a local server
 * through Volley. Each test calls initCache on the shared manager with a fresh nested folder under
 * a temporary root before using it. Fetches are driven by idling Robolectric's main looper until
 * the listener sees a bitmap or an error.
 */
package com.sysaren.linkme.lib.storage.forbidden.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.ImageCacheManagerImpl.ImageCacheType;
import com.sysaren.linkme.lib.storage.forbidden.cache.image.tier.CompositeImageCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private static final String URL = "http://127.0.0.1/a.png";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ImageCacheManagerImpl manager = ImageCacheManagerImpl.getInstance();
    private HttpServer server;

    @Before
    public void setUp() {
        // Volley's request queue is set up before every test, ahead of any manager use.
        RequestQueueHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Only the HTTP tests start a server, so the null check lets the other tests pass through
        // teardown.
        if (server != null)
            server.stop(0);
    }

    private static Bitmap bitmap(int color) {
        // 5 by 4 pixels, the sizes the tests check after reading a bitmap back.
        Bitmap bitmap = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private String newDir() {
        // The nested folder does not exist yet, so the disk tier has to create both levels before
        // it can write.
        return new File(tmp.getRoot(), "images/nested") + "/";
    }

    @Test
    public void memoryCacheGivesBitmapBack() {
        manager.initCache(newDir(), 1024 * 1024, ImageCacheType.MEMORY);
        Bitmap bitmap = bitmap(Color.RED);
        manager.putBitmap(URL, bitmap);
        // The same object comes back, so the memory tier keeps the reference rather than a copy.
        assertSame(bitmap, manager.getBitmap(URL));
    }

    @Test
    public void diskCacheWritesPngInNewFolderAndReadsItBack() throws Exception {
        String dir = newDir();
        manager.initCache(dir, 1024 * 1024, ImageCacheType.DISK);
        manager.putBitmap(URL, bitmap(Color.GREEN));

        File[] files = new File(dir).listFiles();
        // Exactly one file is written for one put.
        assertEquals(1, files.length);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // identify the format.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));

        // Calling initCache again over the same folder shows that the file outlives the cache
        // object that wrote it.
        manager.initCache(dir, 1024 * 1024, ImageCacheType.DISK);
        Bitmap back = manager.getBitmap(URL);
        assertEquals(5, back.getWidth());
        assertEquals(Color.GREEN, back.getPixel(2, 2));
        // A URL that was never put gives null, not an exception.
        assertNull(manager.getBitmap("http://127.0.0.1/other.png"));
    }

    @Test
    public void complexCacheReadsDiskAndPromotesToMemory() {
        String dir = newDir();
        manager.initCache(dir, 1024 * 1024, ImageCacheType.DISK);
        manager.putBitmap(URL, bitmap(Color.BLUE));

        // Switching to COMPLEX over the same folder starts with an empty memory tier, so this
        // first get must read the disk file.
        manager.initCache(dir, 1024 * 1024, ImageCacheType.COMPLEX);
        assertEquals(Color.BLUE, manager.getBitmap(URL).getPixel(0, 0));
        // Deleting the files leaves only the memory tier, so the second get succeeding shows that
        // the first read promoted the bitmap into memory.
        for (File file : new File(dir).listFiles())
            assertTrue(file.delete());
        assertEquals(Color.BLUE, manager.getBitmap(URL).getPixel(0, 0));
    }

    @Test
    public void compositeKeysIgnoreSizePrefixAndEmptyKeyMisses() {
        CompositeImageCache cache = new CompositeImageCache(1024 * 1024, newDir());
        // The key has the shape Volley's ImageLoader builds, with width, height and scale parts
        // before the URL. It is found again under a key without the width and height parts.
        cache.putBitmap("#W0#H0#S7" + URL, bitmap(Color.RED));
        assertNotNull(cache.getBitmap("#S7" + URL));
        // An empty key is accepted on put but never found, so get gives null.
        cache.putBitmap("", bitmap(Color.RED));
        assertNull(cache.getBitmap(""));
    }

    @Test
    public void getBitmapBeforeInitCacheThrows() {
        // A manager made with new and never given initCache has no cache to read from, so it
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ImageCacheManagerImpl().getBitmap(URL));
    }

    @Test
    public void getImageFetchesIntoTheChosenCache() throws Exception {
        manager.initCache(newDir(), 1024 * 1024, ImageCacheType.DISK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The server body is a real PNG encoded here, so the fetched bitmap must decode to the
        // same 5 by 4 size.
        bitmap(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = serve(200, png.toByteArray());

        Listener listener = fetch(url);
        assertNull(listener.error);
        assertEquals(5, listener.bitmap.getWidth());
        assertEquals(4, listener.bitmap.getHeight());
        // isCached with 0, 0 checks the full-size key, showing that the fetch stored the image in
        // the DISK cache.
        assertTrue(manager.getImageLoader().isCached(url, 0, 0));
    }

    @Test
    public void getImageOf404ReachesOnErrorResponse() throws Exception {
        manager.initCache(newDir(), 1024 * 1024, ImageCacheType.MEMORY);
        // An empty 404 response must reach onErrorResponse and never deliver a bitmap.
        Listener listener = fetch(serve(404, new byte[0]));
        assertNotNull(listener.error);
        assertNull(listener.bitmap);
    }

    private String serve(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the URL; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpServer there is no body, which is what the empty 404 needs;
            // otherwise the exact length is sent.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
    }

    private Listener fetch(String url) throws InterruptedException {
        Listener listener = new Listener();
        manager.getImage(url, listener);
        // Waits at most 20 seconds, so a broken fetch fails the asserts instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (listener.bitmap == null && listener.error == null && System.currentTimeMillis() < end) {
            // Volley delivers results through the main looper, which Robolectric holds paused, so
            // the looper is idled in 50 ms steps while the network thread runs during the short
            // sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return listener;
    }

    private static class Listener implements ImageLoader.ImageListener {
        Bitmap bitmap;
        VolleyError error;

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // ImageLoader can call onResponse first with a null bitmap before the image arrives,
            // so only a real bitmap is recorded.
            if (response.getBitmap() != null)
                bitmap = response.getBitmap();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
        }
    }
}
