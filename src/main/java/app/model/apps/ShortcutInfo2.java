/*
 * Value object for one shortcut: title, icon, package, intent, component and owning user, plus a
 * mutable selected flag.
 */
package app.model.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

import com.s22.launcher.LauncherFlags;

public final class ShortcutInfo2 {
    /**
     * Process-wide static list; this class never reads or writes it itself.
     */
    public static final ArrayList instances;

    static {
        instances = new ArrayList<>();
    }

    public final ComponentName componentName;
    public final Intent intent;
    public UserHandle userHandle;
    public final String packageName;
    public final String title;
    public boolean selected;
    public Bitmap icon;

    public ShortcutInfo2(String title, Bitmap icon, String packageName, UserHandle userHandle, Intent intent, ComponentName component2) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
        this.userHandle = userHandle;
        this.intent = intent;
        this.componentName = component2;
        // A null user is replaced by the current process's user only when LauncherFlags.featureL
        // is set; otherwise the given value, even null, is kept.
        if (userHandle != null || !LauncherFlags.featureL) {
            return;
        }

        this.userHandle = android.os.Process.myUserHandle();
    }

    /**
     * The sourceDrawable, sourceColor and realmono parts print fixed literals, not state.
     */
    @Override
    public final String toString() {
        return "ShortcutInfo{mIntent=" + this.intent + ", mTitle='" + this.title + "', mIcon=" + this.icon + ", mPackageName='" + this.packageName + "', mComponentName=" + this.componentName + ", sourceDrawable=" + null + ", sourceColor=" + -1 + ", realmono=" + false + ", mUserHandle=" + this.userHandle + ", mSelected=" + this.selected + '}';
    }
}
