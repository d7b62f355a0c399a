package index;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;

/**
 * One installed app as the app search sees it: label, launch intent and owner. The app list keeps
 * {@link #instances} in step with its apps; lock on it while reading or changing it.
 */
public final class AppRecord {

    /**
     * A plain ArrayList shared across threads, so every access holds synchronized(instances).
     */
    public static final ArrayList<AppRecord> instances = new ArrayList<>();

    public final String title;
    public final String intentString;
    public final String packageName;
    /**
     * Tells apart the same package installed for different users.
     */
    public final int userSerialNumber;
    public final Intent intent;
    public final ComponentName componentName;

    public AppRecord(String title, String intentString, String packageName, int userSerialNumber,
            Intent intent, ComponentName componentName) {
        this.title = title;
        this.intentString = intentString;
        this.packageName = packageName;
        this.userSerialNumber = userSerialNumber;
        this.intent = intent;
        this.componentName = componentName;
    }
}
