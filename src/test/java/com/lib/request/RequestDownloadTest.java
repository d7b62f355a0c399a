/*
 * Exercises Request.Companion.downloadResource against a local HTTP server that serves a zip. The
 * server's base URL is written into PrefUtils' preferences before each test. download starts the
 * request and pumps the main looper until the callback's latch opens or ten seconds pass, so
 * callbacks posted to the main thread can run. The first test checks that the zip is unpacked into
 * the target folder and that an entry named with ../ is not written outside it. The second checks
 * that a target already on disk succeeds with the server stopped, while a missing one reports an
 * error.
 */
package com.lib.request;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.s22.launcher.Launcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RequestDownloadTest {

    private HttpServer server;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // Port 0 lets the system choose a free port, which is read back to build the base URL. A
        // backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/theme.zip", exchange -> {
            // The zip holds one normal entry and one whose name climbs a folder up out of the
            // target.
            byte[] zip = zip("theme/config.json", "{\"name\":\"blue\"}", "../outside.txt", "x");
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
        server.start();
        // The base URL ends with "/", and the download path theme.zip plus its query is joined
        // onto it.
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsAndUnzipsThemeFromTheConfiguredServer() throws Exception {
        File target = new File(launcher.getExternalFilesDir(null), "res/theme");
        Result result = download(target);

        assertEquals(1, result.success);
        assertEquals(0, result.errors);
        assertEquals("{\"name\":\"blue\"}", new String(
                Files.readAllBytes(new File(target, "theme/config.json").toPath()), StandardCharsets.UTF_8));
        // an entry that climbs out of the target folder is not written
        assertFalse(new File(target.getParentFile(), "outside.txt").exists());
    }

    @Test
    public void unreachableServerReportsErrorAndExistingFileNeedsNoNetwork() throws Exception {
        File existing = new File(launcher.getExternalFilesDir(null), "res/ready");
        existing.getParentFile().mkdirs();
        Files.write(existing.toPath(), new byte[]{1});
        // Stopping the server before both downloads shows that the first one succeeds from the
        // existing file alone.
        server.stop(0);
        assertEquals(1, download(existing).success);

        Result failed = download(new File(launcher.getExternalFilesDir(null), "res/missing"));
        assertEquals(0, failed.success);
        assertEquals(1, failed.errors);
    }

    private void pointAt(String baseUrl) {
        launcher.getSharedPreferences(PrefUtils.PREF_NAME_KEY, Context.MODE_PRIVATE).edit()
                .putString(PrefUtils.BASE_URL_KEY, baseUrl).commit();
    }

    private Result download(File target) throws Exception {
        Result result = new Result();
        // The t query carries the target's name, so each request URL differs. The server context
        // matches on the path only, so it serves the same zip whatever the query.
        Request.Companion.downloadResource(launcher, "theme.zip?t=" + target.getName(), target, result);
        long end = System.currentTimeMillis() + 10000;
        // Each pass waits up to 20 ms on the latch, then idles the main looper so work posted
        // there runs. The loop ends when the latch opens or the deadline passes.
        while (!result.done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count of 0 means onSuc or onError fired at least once.
        assertTrue("no answer from the download", result.done.getCount() == 0);
        return result;
    }

    private static byte[] zip(String... namesAndTexts) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The arguments come in name and text pairs, so i steps by 2 and each pair becomes one
            // entry.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Both callbacks count down the same one-shot latch, so download returns after whichever of
     * onSuc or onError comes first. The counters are volatile so the test thread sees values
     * written by another thread.
     */
    private static class Result implements Request.DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile int success;
        volatile int errors;

        @Override
        public void onProgress(long bytesRead, long contentLength) {
        }

        @Override
        public void onSuc() {
            success++;
            done.countDown();
        }

        @Override
        public void onError() {
            errors++;
            done.countDown();
        }
    }
}
