package iconstore;

import android.content.Context;
import android.graphics.Bitmap;

import com.s22.launcher.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's changed icons and titles. Titles live in the "change_icon" preferences under
 * {@link #keyFor}; icons are PNG files of the same name in {@code <storage root>/.changeicon}, so the
 * preference entry and the icon file stay paired by one name (as TaggedDelegate clears them).
 */
public final class IconChangeStore {
    private static IconChangeStore sInstance;
    public final Context context;

    private IconChangeStore(Context context) {
        // Falls back to the given context when it reports no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IconChangeStore getInstance(Context context) {
        // Only the first caller's context is kept; later contexts are ignored.
        if (sInstance == null) sInstance = new IconChangeStore(context);
        return sInstance;
    }

    /** Package alone when there is no class, else "package_class". */
    public static String keyFor(String packageName, String className) {
        // keyFor("a.b", "a.b.Main") gives "a.b_a.b.Main".
        return className == null ? packageName : packageName + "_" + className;
    }

    public static String makeKey(String packageName, String className) {
        return keyFor(packageName, className);
    }

    /** Writes the icon as PNG under the item's key; a null package or a failed write saves nothing. */
    public static boolean saveIcon(Bitmap icon, String packageName, String className) {
        if (icon == null || packageName == null) return false;
        File dir = new File(LauncherApplication.getExternalStorageRoot() + "/.changeicon");
        // When mkdirs fails, opening the stream throws, and the save returns false.
        if (!dir.exists()) dir.mkdirs();
        // The file carries no extension; its name is the bare key so it pairs with the title
        // entry.
        try (FileOutputStream out = new FileOutputStream(new File(dir, keyFor(packageName, className)))) {
            // PNG is lossless, so the quality argument has no effect.
            return icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
