package app.iconpack;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.model.WallpaperItem;

/**
 * Files of the wallpaper store: the wallpaper folder (set by the store screen), its config files,
 * thumbnails, and the wallpaper list read from the config.
 */
public final class FileUtils {
    public static String wallpaperDir = "";

    public static String getWallpaperPath() {
        return wallpaperDir;
    }

    /** The paths of the saved wallpaper thumbnails (wallpaperDir/thumb/*.png). */
    public static ArrayList<String> loadWallpapers() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(wallpaperDir + "thumb/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static void saveThumbnail(Bitmap bitmap, String name) {
        File dir = new File(wallpaperDir + "thumb/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a web address over HTTP (the connection is returned to be closed) or any other uri
     * through the resolver; a failure gives a null stream.
     */
    public static Pair<InputStream, HttpURLConnection> openInputStream(Context context, Uri uri) {
        HttpURLConnection connection = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                return new Pair<>(connection.getInputStream(), connection);
            }
            return new Pair<>(context.getContentResolver().openInputStream(uri), null);
        } catch (IOException e) {
            e.printStackTrace();
            return new Pair<>(null, connection);
        }
    }

    /** Reads the "wallpaper" list of the config JSON; a malformed config gives the entries read so far. */
    public static ArrayList<WallpaperItem> parseWallpaperList(String json) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("wallpaper");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.name = object.optString("wallpaper_name");
                item.thumbUrl = object.optString("wallpaper_preview");
                item.imageUrl = object.optString("wallpaper_url");
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Sets the drawable resource id of the given (theme package's) resources as the wallpaper. */
    public static void setWallpaper(Context context, Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id)) {
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setFlowerWallpaperConfig(String content) {
        writeConfig("flower_wallpaper_cfg.txt", content);
    }

    public static void setSamsungWallpaperConfig(String content) {
        writeConfig("samsung_wallpaper_cfg.txt", content);
    }

    public static void setRoseWallpaperConfig(String content) {
        writeConfig("rose_wallpaper_cfg.txt", content);
    }

    public static void setFoldWallpaperConfig(String content) {
        writeConfig("fold_wallpaper_cfg.txt", content);
    }

    private static void writeConfig(String name, String content) {
        File file = new File(wallpaperDir + name);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The bitmap drawn at the given scale (a new bitmap unless it is immutable and keeps its size, as Bitmap.createScaledBitmap does); a null bitmap gives null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
