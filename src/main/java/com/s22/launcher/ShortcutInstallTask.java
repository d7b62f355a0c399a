package com.s22.launcher;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import app.shortcut.intent.ShortcutWrapper;

/**
 * A pinned shortcut waiting in the install queue to be put on the home screen: its launch
 * intent, label and package, kept as one string in the launcher's preferences.
 */
public class ShortcutInstallTask {
    public final Intent intent;
    public final String label;
    public final String packageName;

    public ShortcutInstallTask(ShortcutWrapper shortcut, Context context) {
        // A null short label becomes the string "null" through String.valueOf.
        this(shortcut.toIntent(), String.valueOf(shortcut.info.getShortLabel()), shortcut.info.getPackage());
    }

    public ShortcutInstallTask(Intent intent, String label, String packageName) {
        this.intent = intent;
        this.label = label;
        this.packageName = packageName;
    }

    /**
     * One JSON object with the keys intent, label and package; null if JSON fails. A null label or
     * package leaves its key out, and decode then returns null.
     */
    public String encode() {
        try {
            // toUri(0) gives the form that Intent.parseUri with flags 0 reads back in decode.
            return new JSONObject().put("intent", intent.toUri(0)).put("label", label).put("package", packageName).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The queued shortcut the string holds, or null when it cannot be read. */
    public static ShortcutInstallTask decode(String encoded) {
        try {
            JSONObject object = new JSONObject(encoded);
            // The keys must match the ones encode writes.
            return new ShortcutInstallTask(Intent.parseUri(object.getString("intent"), 0),
                    object.getString("label"), object.getString("package"));
        } catch (JSONException | URISyntaxException e) {
            return null;
        }
    }
}
