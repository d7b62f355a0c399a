/*
 * Streams a ResponseBody to a file in 4 KiB chunks and reports throttled progress to every
 * callback. It then unzips the written file when the content type or subtype is zip, and finally
 * calls onSuc on each callback. On any exception the streams are still closed in finally, onSuc is
 * not reached and the exception propagates.
 */
package com.lib.request.util;

import android.text.TextUtils;

import com.lib.request.PrefUtils;
import com.lib.request.Request;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DownloadParser {

    public static void downloadFile(File filePath, ResponseBody body,
                             ArrayList<Request.DownloadCallback> downloadCallbacks) throws IOException {
        // filePath must have a parent directory, or getParentFile returns null and this line
        // throws.
        filePath.getParentFile().mkdirs();
        String type = body.contentType() != null ? body.contentType().type() : null;
        String subType = body.contentType() != null ? body.contentType().subtype() : null;
        File flushPath = filePath;
        boolean unzip = false;
        if (TextUtils.equals(type, "zip")
                || TextUtils.equals(subType, "zip")) {
            unzip = true;
            // A zip body for a/b.bin is written to a/b.bin.zip, and that file is the one passed to
            // unzip.
            flushPath = new File(filePath.getAbsolutePath() + ".zip");
        }
        if (!flushPath.exists()) {
            flushPath.createNewFile();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[4096];

            long total = body.contentLength();
            long current = 0;

            is = body.byteStream();
            // An existing file at this path is overwritten from its start.
            os = new FileOutputStream(flushPath);

            long lastDownloadProcessTime = 0;

            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                os.write(buf, 0, len);
                current += len;

                long currentProcessTime = System.currentTimeMillis();
                // 300毫秒更新一下Download进度UI
                if (currentProcessTime - lastDownloadProcessTime > 300L || current == total) {
                    for (int i = 0; i < downloadCallbacks.size(); i++) {
                        downloadCallbacks.get(i).onProgress(current, total);
                    }
                    lastDownloadProcessTime = currentProcessTime;
                }
            }

            os.flush();

            if (unzip) {
                PrefUtils.Companion.unzip(flushPath);
            }

            for (int i = 0; i < downloadCallbacks.size(); i++) {
                downloadCallbacks.get(i).onSuc();
            }
        } finally {
            if (is != null) {
                is.close();
            }

            if (os != null) {
                os.close();
            }
        }
    }
}
