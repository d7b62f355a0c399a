package app.iconpack;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded theme archive into its theme folder, counting the bytes written, then tells
 * the theme screens ("action_theme_download") that the theme is there.
 */
public final class FileUnpackTask extends AsyncTask<Void, Integer, Long> {
    public final File zipFile;
    public final File targetDir;
    public final Context context;
    public int bytesWritten;

    public FileUnpackTask(String zipPath, String targetDir, Context context) {
        this.zipFile = new File(zipPath);
        this.targetDir = targetDir != null ? new File(targetDir) : null;
        this.context = context;
    }

    public static void publishValues(FileUnpackTask task, Integer[] values) {
        task.publishProgress(values);
    }

    @Override
    protected Long doInBackground(Void... params) {
        long total = 0L;
        if (targetDir == null) {
            return total;
        }
        try (ZipFile zip = new ZipFile(zipFile)) {
            String root = targetDir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements() && !isCancelled()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                total += FileChecksum.copyStream(zip.getInputStream(entry), new ProgressOutputStream(this, out, 2));
            }
        } catch (IOException e) {
            Log.e("FileUnpackTask", "unpack failed: " + zipFile, e);
        }
        return total;
    }

    @Override
    protected void onPostExecute(Long result) {
        context.sendBroadcast(new Intent("action_theme_download").setPackage(context.getPackageName()));
    }
}
