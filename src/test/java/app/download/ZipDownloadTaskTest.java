/*
 * Runs ZipDownloadTask against a zip served from a local loopback HTTP server. A normal zip is
 * unpacked into the target folder and the zip file removed. An entry whose path leaves that folder
 * stops unpacking at that entry. Progress shows as a loading percentage, while 99 shows
 * decompressing instead.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.collections.BillingFlowBuilder;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads a wallpaper zip from a server on 127.0.0.1 and unpacks it. */
@RunWith(RobolectricTestRunner.class)
public class ZipDownloadTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    /**
     * Builds an in-memory zip whose entries each hold their own name as content, serves it at
     * /wp.zip and returns its URL. The server is kept so stop() can end it.
     */
    String serve(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wp.zip", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wp.zip";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /**
     * The task gets a folder path ending in the separator and a fresh list to record each
     * extracted file.
     */
    ZipDownloadTask task(String url, File dir) {
        ZipDownloadTask task = new ZipDownloadTask();
        task.downloadUrl = url;
        task.targetDir = dir.getPath() + File.separator;
        task.fileName = "wp.zip";
        task.extractedFiles = new ArrayList<>();
        return task;
    }

    @Test
    public void downloadsAndUnpacksTheZip() throws Exception {
        // The temporary root is made canonical, so the folder the task writes under and the paths
        // checked here contain no symbolic links.
        File dir = new File(tmp.getRoot().getCanonicalFile(), "wallpaper");
        ZipDownloadTask task = task(serve("night/sky.jpg", "sea.jpg"), dir);

        assertTrue(task.doInBackground(new Void[0]));
        assertEquals("night/sky.jpg", new String(Files.readAllBytes(new File(dir, "night/sky.jpg").toPath())));
        assertTrue(new File(dir, "sea.jpg").exists());
        // One entry per unpacked file: the nested one and the top-level one.
        assertEquals(2, task.extractedFiles.size());
        assertFalse("the zip is removed once unpacked", new File(dir, "wp.zip").exists());
    }

    @Test
    public void entryLeavingTheFolderStopsUnpacking() throws Exception {
        File root = tmp.getRoot().getCanonicalFile();
        File dir = new File(root, "wallpaper");
        // "../evil.jpg" would land in the temporary root beside "wallpaper". The entry after it
        // must not be written either, while the task still returns true.
        ZipDownloadTask task = task(serve("ok.jpg", "../evil.jpg", "late.jpg"), dir);

        assertTrue(task.doInBackground(new Void[0]));
        assertTrue(new File(dir, "ok.jpg").exists());
        assertFalse(new File(root, "evil.jpg").exists());
        assertFalse(new File(dir, "late.jpg").exists());
    }

    @Test
    public void progressShowsInTheLoadingDialogThenDecompressing() {
        ZipDownloadTask task = new ZipDownloadTask();
        TextView message = new TextView(RuntimeEnvironment.getApplication());
        // The holder's source field is the TextView that the progress text goes to.
        task.viewHolder = new BillingFlowBuilder(15);
        task.viewHolder.source = message;

        task.onProgressUpdate(new Integer[] {42});
        assertEquals("Loading.......42%", message.getText().toString());
        task.onProgressUpdate(new Integer[] {99});
        assertEquals("Decompressing", message.getText().toString());
    }
}
