/*
 * Downloads and caches images and media for app recommendations, and stores the recommendation
 * list as a JSON file in external cache. parseRecommendations turns a server JSON array into an
 * output object, skipping apps that can be launched on the device. For each remaining app, it
 * calls downloadCachedFile to save the icon as "logo" and the large asset as "big_resource" in
 * zmob_cache/<package name>. findBigResourceFile later finds that asset again by its name prefix.
 * saveRecommendData and readRecommendData write and read da_cache/recommend_data.json. Both
 * download and lookup use isWithin so that only paths inside zmob_cache are used.
 */
package app.recommend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import ads.AdRequestBuilder;

import app.util.FeatureFlags2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RecommendCache {
    public static final ArrayList<RecommendApp> appRecords;
    public static final ArrayList<RecommendApp> pendingRecords;
    
    static {
        appRecords = new ArrayList<>();
        pendingRecords = new ArrayList<>();
    }
    
    // Downloads an http(s) resource into zmob_cache/<st>/ unless it is already cached there.
    public static void downloadCachedFile(final Context context, final Uri uri, final String st, final String cacheFileName) {
        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(externalCacheDir.getPath());
            sb.append(File.separator);
            sb.append("zmob_cache");
            sb.append(File.separator);
            sb.append(st);
            final File file = new File(sb.toString());
            // st is appended unchecked, so a value such as "../x" would resolve outside
            // zmob_cache; the canonical check rejects it. An empty st resolves to zmob_cache
            // itself and is accepted.
            if (!isWithin(new File(externalCacheDir.getPath(), "zmob_cache"), file)) {
                return;
            }
            file.mkdirs();
            final String string = file.getPath();
            if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                final String path = uri.getPath();
                String string2;
                // The extension comes from the URL path suffix: ".../icon.png" with name "logo"
                // gives "logo.png". Any other path, such as ".../img.jpg", keeps the bare name
                // "logo".
                if (path.endsWith("png")) {
                    string2 = cacheFileName.concat(".png");
                }
                else if (path.endsWith("gif")) {
                    string2 = cacheFileName.concat(".gif");
                }
                else {
                    string2 = cacheFileName;
                    if (path.endsWith("mp4")) {
                        string2 = cacheFileName.concat(".mp4");
                    }
                }
                final File file2 = new File(string + File.separator + string2);
                // An existing file counts as cached, so a given name and extension is downloaded
                // at most once.
                if (!file2.exists()) {
                    InputStream inputStream = null;
                    HttpURLConnection httpURLConnection = null;
                    try {
                        long length = -1L;
                        try {
                            httpURLConnection = (HttpURLConnection)new URL(uri.toString()).openConnection();
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.setConnectTimeout(6000);
                            httpURLConnection.connect();
                            // getContentLength gives -1 when the server sends no length, which
                            // disables the completeness check below.
                            length = httpURLConnection.getContentLength();
                            inputStream = httpURLConnection.getInputStream();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                        FileOutputStream outputStream = null;
                        try {
                            // The file is created only once the connection succeeded, but a partial
                            // file can still be left behind if the copy fails and later be
                            // treated as cached.
                            outputStream = new FileOutputStream(file2);
                            final int copyStream = copyStream(inputStream, outputStream);
                            // A short copy is only logged; the truncated file stays in place.
                            if (copyStream != length && length != -1L) {
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append("Download incomplete bytesCopied=");
                                sb2.append(copyStream);
                                sb2.append(", length");
                                sb2.append(length);
                                Log.e("AppRecommendHelper", sb2.toString());
                            }
                            outputStream.flush();
                            // copyStream has already closed this stream through its buffered
                            // wrapper; closing it again here and in finally does no harm.
                            outputStream.close();
                        }
                        catch (Exception ex3) {
                            ex3.printStackTrace();
                        }
                        finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                }
                                catch (IOException ex5) {}
                            }
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    finally {
                        // The input stream was also closed by copyStream; this releases it when
                        // the copy was never reached.
                        AdRequestBuilder.closeQuietly(inputStream);
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Appending the
     * separator keeps a sibling such as "zmob_cache2" from passing as inside "zmob_cache". An
     * IOException counts as outside.
     */
    private static boolean isWithin(final File base, final File file) {
        try {
            final String basePath = base.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        }
        catch (IOException ex) {
            return false;
        }
    }
    
    /**
     * Copies the input to the file in 8192-byte chunks and returns the number of bytes written. A
     * read or write error stops the copy, prints its stack trace and returns the partial count.
     * Both streams are closed on return, so callers must not reuse them.
     */
    public static int copyStream(final InputStream inputStream, final FileOutputStream fileOutputStream) {
        final byte[] buffer = new byte[8192];
        final BufferedInputStream in = new BufferedInputStream(inputStream, 8192);
        final BufferedOutputStream out = new BufferedOutputStream(fileOutputStream, 8192);
        int n = 0;
        try {
            while (true) {
                final int read = in.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                n += read;
            }
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                out.close();
                in.close();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return n;
    }
    
    /**
     * Returns the first entry in zmob_cache/<str> whose name starts with "big_resource", such as
     * "big_resource.mp4" written by downloadCachedFile, or null when the directory is missing,
     * outside zmob_cache or has no match.
     */
    public static File findBigResourceFile(final Context context, final String str) {
        File file = null;
        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(externalCacheDir);
            sb.append(File.separator);
            sb.append("zmob_cache");
            sb.append(File.separator);
            sb.append(str);
            final File file2 = new File(sb.toString());
            if (file2.exists() && isWithin(new File(externalCacheDir, "zmob_cache"), file2)) {
                // listFiles gives no guaranteed order, so when several big_resource files exist,
                // which one is returned depends on the file system.
                final File[] listFiles = file2.listFiles();
                file = null;
                if (listFiles != null) {
                    final int length = listFiles.length;
                    int n = 0;
                    while (true) {
                        file = null;
                        if (n >= length) {
                            break;
                        }
                        final File file3 = listFiles[n];
                        if (file3.getName().startsWith("big_resource")) {
                            return file3;
                        }
                        ++n;
                    }
                }
            }
        }
        return file;
    }
    
    /**
     * Returns an empty string when the file is missing or empty.
     */
    public static String readRecommendData(final Context context) {
        final File externalCacheDir = context.getExternalCacheDir();
        final StringBuilder sb = new StringBuilder();
        if (externalCacheDir != null) {
            final File file = new File(externalCacheDir, "da_cache");
            final File file2 = new File(file, "recommend_data.json");
            if (file2.exists() && file2.length() > 0L) {
                try {
                    final BufferedReader bufferedReader = new BufferedReader(new FileReader(file2));
                    while (true) {
                        final String line = bufferedReader.readLine();
                        // readLine returns null at end of file, which isEmpty also treats as the
                        // end. A blank line stops reading early too. Lines are joined without
                        // separators, so the JSON must not rely on line breaks.
                        if (TextUtils.isEmpty(line)) {
                            break;
                        }
                        sb.append(line);
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    
    // Keeps entries whose app is not installed, caches their images and returns them as JSON.
    public static String parseRecommendations(final Context context, final String s) {
        final ArrayList<RecommendApp> list = new ArrayList<>();
        final JSONObject recommenDatas = new JSONObject();
        try {
            final JSONArray recommendDataSubArray = new JSONArray();
            if (TextUtils.isEmpty(s)) {
                return recommenDatas.toString();
            }
            final JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    final Iterator<String> keys = optJSONObject.keys();
                    while (keys.hasNext()) {
                        final String str = keys.next();
                        final JSONObject optJSONObject2 = optJSONObject.optJSONObject(str);
                        // When several elements carry "compat", the last "recents" array wins.
                        if (TextUtils.equals(str, "compat")) {
                            final JSONArray optJSONArray = optJSONObject2.optJSONArray("recents");
                            if (optJSONArray != null) {
                                recommenDatas.put("recents", optJSONArray);
                            }
                        }
                        else {
                            final String optString = optJSONObject2.optString("appname");
                            final String optString2 = optJSONObject2.optString("pkgname");
                            final String optString3 = optJSONObject2.optString("app_description");
                            final String optString4 = optJSONObject2.optString("icon");
                            final String optString5 = optJSONObject2.optString("big_resource");
                            final String optString6 = optJSONObject2.optString("tracklink");
                            final int optInt = optJSONObject2.optInt("ad_interval_min", 0);
                            try {
                                // An app with a launch intent is installed, so it is skipped and
                                // its files are not downloaded. An empty package name never counts
                                // as installed.
                                if (!TextUtils.isEmpty(optString2) && context.getPackageManager().getLaunchIntentForPackage(optString2) != null) {
                                    continue;
                                }
                            }
                            catch (Exception ex) {}
                            if (!TextUtils.isEmpty(optString4)) {
                                // Files go to zmob_cache/<pkgname>; an empty package name puts
                                // them directly in zmob_cache.
                                downloadCachedFile(context, Uri.parse(optString4), optString2, "logo");
                            }
                            if (!TextUtils.isEmpty(optString5)) {
                                downloadCachedFile(context, Uri.parse(optString5), optString2, "big_resource");
                            }
                            list.add(new RecommendApp(optString, optString4, optString2, optString6, optString3, optString5));
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("appname", optString);
                            jsonObject.put("pkgname", optString2);
                            jsonObject.put("app_description", optString3);
                            jsonObject.put("icon", optString4);
                            jsonObject.put("big_resource", optString5);
                            jsonObject.put("tracklink", optString6);
                            // ad_interval_min is 0 when missing or not numeric.
                            jsonObject.put("ad_interval_min", optInt);
                            recommendDataSubArray.put(jsonObject);
                        }
                    }
                }
            }
            // "recommend_data" is added only after every entry parses. A failure part way, such as
            // a non-object value under an app key, returns only "recents" if it was set.
            recommenDatas.put("recommend_data", recommendDataSubArray);
            return recommenDatas.toString();
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
            return recommenDatas.toString();
        }
    }
    
    /**
     * Overwrites the file that readRecommendData reads; does nothing when external cache storage
     * is unavailable.
     */
    public static void saveRecommendData(final Context context, final String s) {
        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            final File file = new File(externalCacheDir, "da_cache");
            final File file2 = new File(file, "recommend_data.json");
            FeatureFlags2.writeString(file2, s);
        }
    }
}
