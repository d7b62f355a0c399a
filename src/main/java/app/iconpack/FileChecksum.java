/*
 * Downloads a URL into a file on a background thread, with progress shown in an optional dialog,
 * and on success hands the file to FileUnpackTask. Output goes through a kind-0
 * ProgressOutputStream, which adds each write to bytesWritten and reports it through
 * publishValues. onProgressUpdate therefore receives either the total size in KiB (two values) or
 * the bytes written so far (one value). url and file must be set before execute; when dialog is
 * set, progressBar and progressText must be set too.
 */
package app.iconpack;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.lib.theme.KKStoreTabHostActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.net.AppUtils;

//正式下载并解压
public final class FileChecksum extends AsyncTask<Void, Integer, Long> {
    public ViewGroup container;
    public File file;
    public URL url;
    public AlertDialog dialog;
    public int bytesWritten;
    public Context context;
    public ProgressOutputStream outStream;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * publishProgress is protected in AsyncTask, so this static entry lets ProgressOutputStream,
     * which is not a subclass, report progress.
     */
    public static void publishValues(FileChecksum fileChecksum, Integer[] objects) {
        fileChecksum.publishProgress(objects);
    }

    /**
     * Copies in 8192-byte chunks until end of stream and returns the byte count. Closing both
     * wrappers also closes the caller's streams. An Exception ends the loop and returns the count
     * so far, so a failed read shows only as a short count; other Throwables are rethrown after
     * closing.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) {
        byte[] bArr = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        int i = 0;
        while (true) {
            try {
                int read = bufferedInputStream.read(bArr, 0, 8192);
                if (read != -1) {
                    bufferedOutputStream.write(bArr, 0, read);
                    i += read;
                } else {
                    bufferedOutputStream.flush();
                    try {
                        bufferedOutputStream.close();
                        bufferedInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            } catch (Exception e2) {
                try {
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            } catch (Throwable th) {
                try {
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                throw th;
            }
        }
        return i;
    }

    /**
     * Size from available() on a fresh stream; a missing file or a failure while opening gives 0.
     */
    public static long fileSize(File file) {
        FileInputStream fi = null;
        if(file.exists())
        {
            try {
                fi =new FileInputStream(file);
                return fi.available();
            }
            catch (Exception e)
            {
                return 0L;
            }finally {
                AppUtils.closeStreamQuietly(fi);
            }
        }
        return 0L;
    }

    @Override
    public Long doInBackground(Void... params) {
        long copied = 0L;
        try {
            URLConnection openConnection = this.url.openConnection();
            if (openConnection == null) {
                return 0L;
            }
            File file = this.file;
            if (file == null) {
                return 0L;
            }

            // getContentLength gives -1 when the server sends no length; the size check below is
            // then skipped and any count is accepted.
            int length = openConnection.getContentLength();
            // An existing file is not downloaded again, but 0 still passes the check in
            // onPostExecute, so that file goes straight to unpacking.
            if (file.exists()) {
                file.getName();
                return 0L;
            }

            this.outStream = new ProgressOutputStream(this, this.file, 0);
            // Two values mark the size message: 2,500,000 bytes gives 2441 KiB as the bar maximum.
            publishProgress(new Integer[]{0, length / 1024});

            copied = copyStream(openConnection.getInputStream(), this.outStream);
            // A short copy is logged and treated as a failed download.
            if (copied != ((long) length) && length != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append("Download incomplete bytesCopied=");
                sb.append(copied);
                sb.append(", length");
                sb.append(length);
                Log.e("DownLoaderTaskUtil", sb.toString());
                throw new IOException(sb.toString());
            }

            this.outStream.close();
        } catch (Exception unused) {
            // a failure removes the partly written file and is reported as -1
            if (this.outStream != null) {
                try {
                    this.outStream.close();
                } catch (Exception ignored) {
                }
                // Only a file this task opened for writing is deleted; a failure while connecting
                // leaves the path untouched.
                this.file.delete();
            }
            return -1L;
        }
        return Long.valueOf(copied);
    }

    public void onPostExecute(Long result) {
        AlertDialog alertDialog = this.dialog;
        if (!(alertDialog == null || !alertDialog.isShowing())) {
            try {
                this.dialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        // Any non-negative result unpacks, including 0 for an existing file; -1 and cancellation
        // stop here.
        if (!isCancelled() && result != null && result.longValue() >= 0L) {
            // The target is the theme play directory plus the name before the first dot and a
            // slash, so "blue.zip" unpacks into a folder named blue.
            String[] nameParts = this.file.getName().split("\\.");
            // THREAD_POOL_EXECUTOR lets unpacking start without queueing behind other tasks on
            // AsyncTask's default serial executor.
            new FileUnpackTask(this.file.getPath(), nameParts[0] != null ? new StringBuilder().append(KKStoreTabHostActivity.getThemePlayDir()).append(nameParts[0]).append("/").toString() : null, this.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void onPreExecute() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {

            alertDialog.setTitle("Downloading...");
            // Kind 0 makes cancelling the dialog call cancel(true) on this task.
            this.dialog.setOnCancelListener(new DialogCancelListener(this, 0));
            try {

                this.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onProgressUpdate(Integer[] numArr) {
        if (this.dialog != null) {
            // Two values carry the total size and set the bar maximum, with -1 making it
            // indeterminate; a single value carries bytes written.
            if (numArr.length > 1) {
                int intValue2 = (numArr[1]).intValue();
                if (intValue2 == -1) {
                    this.progressBar.setIndeterminate(true);
                    return;
                }

                this.progressBar.setMax(intValue2);
                return;
            }
            // Converted to KiB to match the maximum. For example, 512,000 bytes gives 500, and
            // with a maximum of 2441 the label gets 500/2441·100 ≈ 20.48, truncated to "20%".
            int intValue = (numArr[0]).intValue()/1024;
            this.progressBar.setProgress(intValue);

            int max = this.progressBar.getMax();
            // With no maximum set yet, the percentage label is left unchanged.
            if (max > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append((int) (intValue * 1.0f / max * 100.0f));
                sb.append("%");
                this.progressText.setText(sb.toString());
            }
        }
    }

    /** The file's length in bytes; the theme download compares it with the server's Content-Length. */
    public static long getFileSize(File file) {
        return file.length();
    }
}
