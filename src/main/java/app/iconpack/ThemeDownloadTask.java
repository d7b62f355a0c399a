/*
 * Runs a theme download off the main thread and drives a preview screen's download button. The
 * constructor fixes the target file inside filePath, doInBackground streams the URL into it
 * through ProgressOutputStream, and onProgressUpdate turns the first progress value into a
 * percentage of contentLength. onPostExecute resets the button, then hands the file to
 * FileUnpackTask with a folder named after it under getThemePlayDir(). The listener must be a
 * ThemePreviewActivity, since both UI callbacks cast it.
 */
package app.iconpack;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.view.DownLoadButton;
import com.welrovan.theme.store.ThemePreviewActivity;
import iconpack.IconPackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into filePath/<last URL path segment>, publishing progress, then unpacks the file
 * on the main thread unless cancelled or the download threw.
 */
public final class ThemeDownloadTask extends AsyncTask<Void, Integer, Long> {
    public final Context context;
    public final File file;
    public IconPackListener listener;
    /**
     * Size reported by the server, read in doInBackground; getContentLength gives -1 when unknown.
     */
    public int contentLength;
    public int progress = 0;
    public final URL url;

    /**
     * Creates filePath when missing, one level only via mkdir, and names the target after the URL
     * path's last segment: themes/blue.zip gives filePath/blue.zip. A malformed URL escapes
     * unchecked through sneakyThrow.
     */
    public ThemeDownloadTask(String url1, String filePath, Context context) {
        try {
            this.context = context;
            if (!new File(filePath).exists()) {
                new File(filePath).mkdir();
            }

            url = new URL(url1);
            String urlFileName = new File(url.getFile()).getName();
            file = new File(filePath, urlFileName);
            url.getFile();
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    // Lets the output stream report progress through this task.
    public static void postProgress(ThemeDownloadTask task, Integer[] values) {
        // publishProgress is protected in AsyncTask, so classes that are not subclasses reach it
        // only through a wrapper like this.
        task.publishProgress(values);
    }

    /**
     * Copies in 8 KB chunks and returns the bytes copied; on an exception it logs, stops and
     * returns the count so far. Both streams are closed before returning.
     */
    public static int copyStream(InputStream input, ProgressOutputStream output) {
        byte[] buffer = new byte[8192];

        int count = 0;
        BufferedInputStream bis = new BufferedInputStream(input,8192);
        BufferedOutputStream bos = new BufferedOutputStream(output,8192);
        try{
            int n;
            while((n = bis.read(buffer,0,8192)) != -1){
                bos.write(buffer,0,n);
                count += n;
            }
            bos.flush();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{bos.close();bis.close();}catch(Exception e){e.printStackTrace();}
        }

        return count;
    }

    @Override
    public final Long doInBackground(Void... paramArrayOfVoid) {
        long downloadSize = 0;

        try {
            URLConnection localURLConnection = this.url.openConnection();
            if (localURLConnection == null || file == null)
                return downloadSize;

            contentLength = localURLConnection.getContentLength();

            // A file whose size already equals contentLength is not fetched again; returning 0
            // rather than null still lets onPostExecute unpack it.
            if (file.exists()) {
                long sdFileSize = 0;
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    sdFileSize = fis.available();
                    fis.close();
                }
                if (sdFileSize == contentLength) {
                    file.getName();
                    return downloadSize;
                }
            }

            ProgressOutputStream buffer = new ProgressOutputStream(this, file, 1);

            // Sends two values, so onProgressUpdate, which acts on single values only, leaves the
            // button unchanged.
            publishProgress(0, contentLength/1024);

            downloadSize = copyStream(localURLConnection.getInputStream(), buffer);

            if (downloadSize != contentLength && contentLength != -1) {
                Log.e("DownLoaderTaskUtil", "Download incomplete bytesCopied="
                        + downloadSize + ", length" + contentLength);
            }
            buffer.close();
        } catch (Exception e) {
            // Null marks a failed download so onPostExecute skips unpacking.
            e.printStackTrace();
            return null;
        }
        return Long.valueOf(downloadSize);
    }

    @Override
    public final void onPostExecute(Long result) {
        // The button gets status 2 and the progress area is hidden even when result is null.
        if (this.listener != null) {
            ThemePreviewActivity activity = (ThemePreviewActivity) this.listener;
            DownLoadButton button = activity.getBinding().downloadButton;
            button.status = 2;
            button.postInvalidate();
            activity.getBinding().downloadProgressContainer.setVisibility(View.GONE);

        }
        if (isCancelled() || result == null) {
            return;
        }
        // Unpacks into getThemePlayDir() under the name up to the first dot: blue.zip goes to the
        // blue/ folder there.
        new FileUnpackTask(file.getPath(), file.getName().split("\\.")[0] != null ? (KKStoreTabHostActivity.getThemePlayDir() + file.getName().split("\\.")[0] + "/") : null, context).execute();
    }

    @Override
    public final void onPreExecute() {
        if (this.listener != null) {
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        if (this.listener != null && values.length == 1 && contentLength != 0){
            // Long arithmetic keeps large sizes from overflowing int: 512000 of 2048000 gives 25,
            // while 30000000 * 100 would exceed int range.
            int progress = (int) (values[0] * 100L / contentLength);
            DownLoadButton button = ((ThemePreviewActivity)this.listener).getBinding().downloadButton;
            button.progress = progress;
            button.postInvalidate();
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where it is called, so the checked exception needs no
        // throws clause and is thrown unchanged; writing throw sneakyThrow(e) tells the compiler
        // that branch ends.
        throw (T) thrown;
    }

}
