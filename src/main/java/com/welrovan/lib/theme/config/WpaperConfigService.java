/*
 * Fetches the wallpaper configuration JSON, saves it when its version changes, and broadcasts that
 * it is available. onHandleIntent takes the config URL from the "store_pref_file" preferences, or
 * asks ThemeConfigService for a new one. It then either downloads a zip into the cache directory
 * and reads it with readZipConfig, or fetches plain text over HTTP. readZipConfig returns the main
 * config text and passes some extra config files in the archive to FileUtils setters along the
 * way. When config_version differs from the version in the intent, the new version goes to
 * PrefsHelper and the JSON goes to a file under FileUtils.wallpaperDir.
 */
package com.welrovan.lib.theme.config;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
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
import app.iconpack.FileUtils;

import app.net.AppUtils;

public class WpaperConfigService extends IntentService {
    /**
     * Equals the literal 0 that onHandleIntent uses both for a missing extra_wallpaper_version
     * extra and for a config_version that cannot be parsed.
     */
    public static final int DEFAULT_VERSION = 0;

    public WpaperConfigService() {
        // IntentService uses this name for its worker thread, and onHandleIntent runs on that
        // thread.
        super("WpaperConfigService");
    }

    /**
     * Returns the text of the last file entry whose name ends with wallpaper_cfg_cn.txt or
     * wallpaper_cfg_foreign.txt, in the zip's entry order, or "" when there is none. For example,
     * entries cn then foreign return the foreign text. If any entry resolves outside the archive's
     * directory, the method returns "" even if a config was already read.
     */
    public static String readZipConfig(File file) {
        ZipFile zipFile = null;
        // Starting empty means a read that fails or finds nothing yields "", and onHandleIntent
        // then skips saving and broadcasting.
        String result = "";
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                try {
                    // Compares canonical paths, so an entry named "../x" beside
                    // /cache/wallpaper.zip resolves to /x. That path does not start with /cache,
                    // so the exception below is thrown.
                    String parentPath = file.getParentFile().getCanonicalPath();
                    String entryPath = new File(parentPath, entry.getName()).getCanonicalPath();
                    if (!entryPath.startsWith(parentPath)) {
                        // This is caught right below, which closes the zip and ends the whole read
                        // instead of skipping one entry.
                        throw new SecurityException("Found Zip Path Traversal Vulnerability with ".concat(entryPath));
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    try {
                        zipFile.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    return "";
                }
                File parentFile = file.getParentFile();
                String canonicalPath = new File(parentFile, entry.getName()).getCanonicalPath();
                if (!canonicalPath.startsWith(parentFile.getCanonicalPath())) {
                    // entries resolving outside the parent directory are skipped
                    continue;
                }
                InputStream inputStream;
                // Matching is by suffix, so entries inside folders also match. None of the four
                // extra names ends with either main config suffix, so each entry takes at most one
                // branch.
                if (!name.endsWith("wallpaper_cfg_cn.txt") && !name.endsWith("wallpaper_cfg_foreign.txt")) {
                    // the extra configs are handed over to FileUtils, they do not change the result
                    if (name.endsWith("flower_wallpaper_cfg.txt")) {
                        inputStream = zipFile.getInputStream(entry);
                        String content = "";
                        if (inputStream != null) {
                            // Lines are joined with no separator, so a multi-line file becomes one
                            // string. JSON still parses because newlines there are only
                            // whitespace.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuffer sb = new StringBuffer();
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb.append(line);
                            }
                            content = sb.toString();
                        }
                        // An empty entry leaves the matching FileUtils config as it was.
                        if (!TextUtils.isEmpty(content)) {
                            FileUtils.setFlowerWallpaperConfig(content);
                        }
                    } else if (name.endsWith("samsung_wallpaper_cfg.txt")) {
                        inputStream = zipFile.getInputStream(entry);
                        String content = "";
                        if (inputStream != null) {
                            BufferedReader reader2 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuffer sb2 = new StringBuffer();
                            while (true) {
                                String line = reader2.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb2.append(line);
                            }
                            content = sb2.toString();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            FileUtils.setSamsungWallpaperConfig(content);
                        }
                    } else if (name.endsWith("rose_wallpaper_cfg.txt")) {
                        inputStream = zipFile.getInputStream(entry);
                        String content = "";
                        if (inputStream != null) {
                            BufferedReader reader3 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuffer sb3 = new StringBuffer();
                            while (true) {
                                String line = reader3.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb3.append(line);
                            }
                            content = sb3.toString();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            FileUtils.setRoseWallpaperConfig(content);
                        }
                    } else if (name.endsWith("fold_wallpaper_cfg.txt")) {
                        inputStream = zipFile.getInputStream(entry);
                        String content = "";
                        if (inputStream != null) {
                            BufferedReader reader4 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                            StringBuffer sb4 = new StringBuffer();
                            while (true) {
                                String line = reader4.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb4.append(line);
                            }
                            content = sb4.toString();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            FileUtils.setFoldWallpaperConfig(content);
                        }
                    }
                } else {
                    inputStream = zipFile.getInputStream(entry);
                    if (inputStream != null) {
                        BufferedReader reader5 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        StringBuffer sb5 = new StringBuffer();
                        while (true) {
                            String line = reader5.readLine();
                            if (line == null) {
                                break;
                            }
                            sb5.append(line);
                        }
                        // A later matching entry overwrites this, which is why the last main
                        // config in entry order wins.
                        result = sb5.toString();
                    }
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        } catch (ZipException e) {
            e.printStackTrace();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return result;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return result;
        } catch (Throwable th) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String configUrl;
        URLConnection connection;
        FileOutputStream fileOutputStream;
        // Other actions and a null intent are ignored.
        if (intent != null && "ACTION_GET_THEME_CONFIG".equals(intent.getAction())) {
            // The values are read again from disk and
            // other processes see the writes.
            SharedPreferences prefs = getSharedPreferences("store_pref_file", MODE_MULTI_PROCESS);
            String config = "";
            String cachedUrl = prefs.getString("wallpaper_cfg_url", config);
            // a cached https url is reused for two days, anything else is requested again
            if (TextUtils.isEmpty(cachedUrl) || !(cachedUrl.contains("https") && System.currentTimeMillis() - prefs.getLong("last_req_service_cfg", -1L) < 172800000L)) {
                configUrl = null;
            } else {
                configUrl = cachedUrl;
            }
            if (TextUtils.isEmpty(configUrl)) {
                // Index 0 is the theme URL and index 1 the wallpaper URL. Both URLs and the time
                // are saved only when the theme URL is non-empty, so otherwise the wallpaper URL
                // is used for this run only.
                String[] urls = ThemeConfigService.fetchConfigUrls(this);
                configUrl = urls[1];
                String themeUrl = urls[0];
                if (!TextUtils.isEmpty(themeUrl)) {
                    prefs.edit().putString("theme_cfg_url", themeUrl).putString("wallpaper_cfg_url", configUrl).putLong("last_req_service_cfg", System.currentTimeMillis()).apply();
                }
            }
            if (!TextUtils.isEmpty(configUrl)) {
                try {
                    // The caller's known version. A config is written to disk only when the
                    // fetched version differs from this.
                    int savedVersion = intent.getIntExtra("extra_wallpaper_version", 0);
                    if (configUrl.endsWith("zip")) {
                        URL url = new URL(configUrl);
                        try {
                            connection = url.openConnection();
                            // A fixed cache name lets the next run reuse the archive.
                            File file = new File(getCacheDir() + File.separator + "wallpaper.zip");
                            if (connection != null) {
                                int contentLength = connection.getContentLength();
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                // download again only when the cached archive differs in size
                                if (!file.exists() || FileChecksum.fileSize(file) != contentLength) {
                                    fileOutputStream = new FileOutputStream(file);
                                    ThemeConfigService.copyStream(connection.getInputStream(), fileOutputStream);
                                    if (0L != contentLength && contentLength != -1) {
                                        Log.e("WpaperConfigService", "Download incomplete bytesCopied=0, length" + contentLength);
                                    }
                                    fileOutputStream.close();
                                }
                            }
                            // The archive is parsed whether or not it was downloaded again.
                            config = readZipConfig(file);
                        } catch (Exception e) {
                            // Any failure in the connection, download or zip read ends the
                            // handling with no save and no broadcast.
                            return;
                        }
                    } else {
                        // URLs not ending in "zip" are fetched as text with an empty parameter
                        // bundle.
                        config = AppUtils.httpGetWithParams(new Bundle(), configUrl);
                    }
                    if (!TextUtils.isEmpty(config)) {
                        int configVersion = 0;
                        try {
                            // A missing key or invalid JSON leaves 0. With a saved version of 0
                            // that means nothing is written, but the broadcast below is still
                            // sent.
                            configVersion = new JSONObject(config).getInt("config_version");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The version and the file under FileUtils.wallpaperDir are updated together,
                        // only when the version differs from the one passed in the intent.
                        if (savedVersion != configVersion) {
                            PrefsHelper.getInstance(this).putInt(configVersion, PrefsHelper.getPrefsName(this), "extra_wallpaper_version");
                            try {
                                File cfgFile = new File(FileUtils.wallpaperDir + "wallpaper_cfg");
                                if (!cfgFile.getParentFile().exists()) {
                                    cfgFile.getParentFile().mkdirs();
                                }
                                new FileOutputStream(cfgFile).write(config.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent for every non-empty config, whether or not the version changed.
                        // setPackage limits delivery to this app's own package.
                        Intent broadcast = new Intent();
                        broadcast.setAction("WALLPAPER_ONLINE_ACTION");
                        broadcast.setPackage(getPackageName());
                        getApplication().sendBroadcast(broadcast);
                    }
                } catch (Exception e) {
                    // Also covers a malformed URL from new URL and failures in the HTTP fetch,
                    // which end the handling silently.
                    e.printStackTrace();
                }
            }
        }
    }
}
