/*
 * Wraps a ShortcutInfo and turns it into a launch Intent with the MAIN action, a custom
 * deep-shortcut category, the shortcut's activity and package, a fixed flag value and its id under
 * the shortcut_id extra; toString delegates to the wrapped info.
 */
package app.shortcut.intent;

import android.content.Intent;
import android.content.pm.ShortcutInfo;

public final class ShortcutWrapper {
    public final ShortcutInfo info;

    public ShortcutWrapper(ShortcutInfo shortcutInfo) {
        this.info = shortcutInfo;
    }

    public final Intent toIntent() {
        return new Intent("android.intent.action.MAIN").addCategory("com.s22.launcher.DEEP_SHORTCUT").setComponent(this.info.getActivity()).setPackage(this.info.getPackage()).setFlags(270532608).putExtra("shortcut_id", this.info.getId());
    }
    @Override
    public final String toString() {
        return this.info.toString();
    }
}
