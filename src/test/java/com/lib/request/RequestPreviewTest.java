/*
 * Checks Request.Companion.setPreview, which fills an ImageView from a zip of images fetched from
 * a URL. Two views asking for the same URL at once show the placeholder at once and carry the URL
 * as a tag. Both then get a bitmap after a single server hit. A third view asked later makes no
 * new request and ends with no tag. previewZip builds the served zip: one 8 by 8 PNG named
 * clock.png, matching the "clock" name passed to setPreview.
 */
package com.lib.request;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RequestPreviewTest {

    @Test
    public void previewIsDownloadedOnceAndLoadedThroughGlide() throws Exception {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The counter is atomic because the handler runs on a server thread while the test thread
        // reads it.
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/previews.zip", exchange -> {
            hits.incrementAndGet();
            byte[] zip = previewZip();
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/previews.zip";
            ColorDrawable placeholder = new ColorDrawable(0xFF888888);
            ImageView first = new ImageView(launcher);
            ImageView second = new ImageView(launcher);
            launcher.launcherView.addView(first, 40, 40);
            launcher.launcherView.addView(second, 40, 40);

            Request.Companion.setPreview(launcher, first, "clock", url, placeholder);
            Request.Companion.setPreview(launcher, second, "clock", url, placeholder);
            // The placeholder is set before setPreview returns, and it must be the same
            // ColorDrawable instance.
            assertSame(placeholder, first.getDrawable());
            // While it waits, the second view holds the URL under preview_tag_id.
            assertEquals(url, second.getTag(R.id.preview_tag_id));

            long end = System.currentTimeMillis() + 10000;
            // Waits up to ten seconds for both drawables to become BitmapDrawable, idling the main
            // looper every 20 ms so posted completions run.
            while (!(first.getDrawable() instanceof BitmapDrawable && second.getDrawable() instanceof BitmapDrawable)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(first.getDrawable() instanceof BitmapDrawable);
            assertTrue(second.getDrawable() instanceof BitmapDrawable);
            // One hit for two views shows that both requests for the same URL were served by a
            // single download.
            assertEquals(1, hits.get());

            // once on disk, the preview loads without the server and clears the view's tags
            ImageView again = new ImageView(launcher);
            Request.Companion.setPreview(launcher, again, "clock", url, placeholder);
            assertNull(again.getTag(R.id.preview_tag_id));
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }

    public static byte[] previewZip() throws java.io.IOException {
        // An 8 by 8 RGB image is encoded as PNG with ImageIO, then stored as the only zip entry.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("clock.png"));
            zip.write(png.toByteArray());
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
