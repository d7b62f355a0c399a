// Stand-in for the Taboola news SDK's asset reader (com.cyratra.android), not the real library: reads an asset as text, "" when missing.
package com.cyratra.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class TBLAssetUtil {

    private TBLAssetUtil() {
    }

    public static String getHtmlTemplateFileContent(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
