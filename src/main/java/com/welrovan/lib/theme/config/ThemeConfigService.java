/*
 * Fetches the online theme configuration and caches it as a JSON file under the store's base
 * directory. When the service gets the get-theme-config action, getThemeConfigUrl returns a saved
 * config URL, or asks the server for fresh theme and wallpaper URLs through fetchConfigUrls once
 * the saved one is older than 48 hours or not https. A URL ending in zip is downloaded to
 * theme.zip in the cache directory and its config text pulled out by readConfigFromZip; any other
 * URL is fetched as JSON directly. If config_version differs from the caller's version, or no
 * cached file existed yet, the version is stored, update broadcasts go out and the JSON is written
 * to getConfigPath, which readConfigFile reads back.
 */
package com.welrovan.lib.theme.config;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lib.request.PrefUtils;
import com.welrovan.lib.theme.KKStoreTabHostActivity;

import prefs.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import app.iconpack.FileChecksum;

import app.net.AppUtils;

/**
 * 在线主题配置文件解析
 */
public class ThemeConfigService extends IntentService {

    /**
     * Fallback for the extra_theme_version extra, so an intent without it compares as version 0
     * against the server's config_version.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * IntentService runs onHandleIntent on one worker thread named by this string, handling queued
     * intents one at a time.
     */
    public ThemeConfigService() {
        super(ThemeConfigService.class.getSimpleName());
    }

    /**
     * Returns only the first line of the cached config, which holds the whole JSON when it came
     * from a zip, because readConfigFromZip joins lines without separators. Throws if the file
     * does not exist yet, as before the first successful run.
     */
    public static String readConfigFile() throws IOException {
        File file = new File(getConfigPath());
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            return br.readLine();
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    /**
     * Builds baseDir/.theme/theme_config_new; onHandleIntent creates the .theme directory on its
     * first write.
     */
    public static String getConfigPath() {
        String path = KKStoreTabHostActivity.getBaseDir() + "/" + ".theme/";
        return path + "theme_config_new";
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. Errors are printed and swallowed,
     * so the method returns normally either way.
     */
    public static void copyStream(final InputStream is, final FileOutputStream os) {
        final byte[] buf = new byte[8192];
        final BufferedInputStream in = new BufferedInputStream(is, 8192);
        final BufferedOutputStream out = new BufferedOutputStream(os, 8192);
        try {
            int bytesRead;
            while ((bytesRead = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, bytesRead);
            }
            out.flush();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing out also closes the FileOutputStream the caller passed in, so the
                // caller's stream is finished after this call.
                out.close();
                in.close();
            } catch (final Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns a two-element array of theme_cfg and wallpaper_cfg. On a network or JSON error both
     * stay null; a missing key gives an empty string from optString.
     */
    public static String[] fetchConfigUrls(Context context) {
        // gaid and country are sent as request parameters with empty values.
        Bundle bundle = new Bundle();
        bundle.putString("gaid", "");
        bundle.putString("country", "");

        String themeCfg = null;
        String wallpaperCfg = null;
        try {
            // The host is the request code's server setting; without one, the code's own address.
            String host = context.getSharedPreferences(PrefUtils.PREF_NAME_KEY, Context.MODE_PRIVATE)
                    .getString(PrefUtils.BASE_URL_KEY, "https://theme-config.example/");
            String jsonString = AppUtils.httpGetWithParams(bundle, host + "cfg/get_theme_cfgzip.php");
            JSONObject jsonObject = new JSONObject(jsonString);
            themeCfg = jsonObject.optString("theme_cfg");
            wallpaperCfg = jsonObject.optString("wallpaper_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new String[]{themeCfg, wallpaperCfg};
    }

    /**
     * Marks in the multi-process store preferences that a new theme config exists, then sends two
     * broadcasts limited to this app's own package, so only its own receivers get them.
     */
    public static void broadcastThemeUpdate(ContextWrapper contextWrapper, boolean themeNew) {
        contextWrapper.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("THEME_NEW", themeNew)
                .apply();

        Intent broadcast = new Intent("WALLPAPER_ONLINE_ACTION");
        broadcast.setPackage(contextWrapper.getPackageName());
        contextWrapper.sendBroadcast(broadcast);

        broadcast = new Intent("action_uninstalled_theme");
        broadcast.setPackage(contextWrapper.getPackageName());
        contextWrapper.sendBroadcast(broadcast);
    }

    /**
     * Scans every non-directory entry and returns the text of the last one whose name ends with
     * theme_cfg_foreign.txt or theme_cfg_cn.txt. Returns an empty string when nothing matches,
     * when the archive cannot be read, or when an entry name resolves outside the zip's parent
     * folder.
     */
    public static String readConfigFromZip(File zipFile) {
        String configJsonString = "";
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) continue;

                String entryName = zipEntry.getName();

                try {
                    // Resolving the name against the canonical parent catches names like ../x that
                    // would land outside the zip's folder; one such entry aborts the whole read
                    // with an empty result.
                    String parentCanonicalPath = zipFile.getParentFile().getCanonicalPath();
                    String entryCanonicalPath = new File(parentCanonicalPath, zipEntry.getName()).getCanonicalPath();
                    if (!entryCanonicalPath.startsWith(parentCanonicalPath)) {
                        throw new SecurityException("Found Zip Path Traversal Vulnerability with " + entryCanonicalPath);
                    }
                } catch (SecurityException ec) {
                    ec.printStackTrace();
                    return "";
                }

                File parentFile = zipFile.getParentFile();
                File file = new File(parentFile, zipEntry.getName());
                try {
                    String fileCanonicalPath = file.getCanonicalPath();
                    String canonicalPath = parentFile.getCanonicalPath();
                    if (!fileCanonicalPath.startsWith(canonicalPath)) {
                        throw new SecurityException("Found Zip Path Traversal Vulnerability with " + fileCanonicalPath);
                    }
                } catch (SecurityException ec) {
                    continue;
                }

                if (entryName.endsWith("theme_cfg_foreign.txt") || entryName.endsWith("theme_cfg_cn.txt")) {
                    InputStream input = zf.getInputStream(zipEntry);
                    if (null != input) {
                        // Decoded as UTF-8; readLine drops the line breaks, so the lines are
                        // joined directly into one string.
                        BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                        StringBuffer sb = new StringBuffer();
                        String line;
                        while (null != (line = br.readLine())) {
                            sb.append(line);
                        }
                        configJsonString = sb.toString();
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipFile also closes any entry streams opened from it.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configJsonString;
    }

    /**
     * Returns the saved theme config URL while it is fresh, or else fetches new URLs and saves
     * them. Example: a URL saved 50 hours ago is past 172800000 ms, which is 48 hours, so it is
     * dropped and fetched again; a saved URL without https is fetched again at once.
     */
    public final String getThemeConfigUrl() {
        SharedPreferences sp = getSharedPreferences("store_pref_file", MODE_MULTI_PROCESS);
        String url = sp.getString("theme_cfg_url", "");
        if (!TextUtils.isEmpty(url)) {
            boolean outDated = !url.contains("https") ||
                    System.currentTimeMillis() - sp.getLong("last_req_service_cfg", -1) >= 172800000L;
            if (outDated) {
                url = null;
            }
        }

        if (TextUtils.isEmpty(url)) {
            String[] arr = fetchConfigUrls(getApplicationContext());
            String themeCfg = arr[0];
            String wallpaperCfg = arr[1];

            // Nothing is saved when the server gives no theme URL, so the next call asks again;
            // the url returned is then null or empty and onHandleIntent does nothing.
            if (!TextUtils.isEmpty(themeCfg)) {
                sp.edit()
                        .putString("theme_cfg_url", themeCfg)
                        .putString("wallpaper_cfg_url", wallpaperCfg)
                        .putLong("last_req_service_cfg", System.currentTimeMillis())
                        .apply();
            }
            url = themeCfg;
        }
        return url;
    }

    @Override
    public final void onHandleIntent(final Intent intent) {
        // Only the get-theme-config action is handled; any other intent, or a null one, is
        // ignored.
        if (intent != null && "com.nu.launcher.ACTION_GET_THEME_CONFIG".equals(intent.getAction())) {
            try {
                final int theme_version = intent.getIntExtra("extra_theme_version", DEFAULT_VALUE);
                String url = getThemeConfigUrl();
                if (!TextUtils.isEmpty(url)) {
                    String jsonString = "";
                    if (url.endsWith("zip")) {
                        URL urlConn = new URL(url);
                        FileOutputStream os = null;
                        try {
                            URLConnection connection = urlConn.openConnection();
                            // The zip stays in the cache directory between runs, so a copy of the
                            // same size is not downloaded again.
                            File copy = new File(getCacheDir() + File.separator + "theme.zip");
                            if (connection != null) {
                                int length = connection.getContentLength();
                                if (!copy.exists()) {
                                    copy.createNewFile();
                                }
                                // The download is skipped when the cached zip's size equals the
                                // server's Content-Length; getContentLength gives -1 when the
                                // server sends no length.
                                if (!copy.exists() || FileChecksum.fileSize(copy) != length) {
                                    os = new FileOutputStream(copy);
                                    copyStream(connection.getInputStream(), os);
                                    if (0L != length && length != -1) {
                                        Log.e("ThemeConfigService", "Download incomplete bytesCopied=0, length" + length);
                                    }
                                    os.close();
                                }
                            }
                            jsonString = readConfigFromZip(copy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        jsonString = AppUtils.httpGetWithParams(new Bundle(), url);
                    }

                    // An empty jsonString, from a failed download or no matching entry, makes this
                    // throw JSONException, caught below, so nothing is stored or written; a
                    // missing config_version throws the same way.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int config_version = jsonObject.getInt("config_version");
                    String configPath = getConfigPath();
                    File configFile = new File(configPath);
                    boolean written;
                    // written records whether a cached config already existed; a newly created
                    // file forces a write even when the versions match.
                    if (!configFile.exists()) {
                        configFile.getParentFile().mkdirs();
                        configFile.createNewFile();
                        written = false;
                    } else {
                        written = true;
                    }
                    // Example: intent version 3 and server version 4 store 4, broadcast and write;
                    // both 4 with an existing file change nothing.
                    if (theme_version != config_version || !written) {
                        // Saves the server's config_version under the key extra_theme_version in
                        // the helper's preferences file.
                        PrefsHelper.getInstance(this).putInt(config_version, PrefsHelper.getPrefsName(this), "extra_theme_version");

                        broadcastThemeUpdate(this, true);

                        writeThemeZipFile(configFile, jsonString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FileWriter truncates any old content, so the file holds only the latest config text.
     */
    private void writeThemeZipFile(File configFile, String jsonString) throws IOException {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(configFile));
            bw.write(jsonString);
            bw.flush();
        } finally {
            bw.close();
        }
    }
}
