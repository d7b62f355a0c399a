// Stand-in for an outside start-up hook (startup.hook) that SettingsActivity attaches first thing in onCreate; no file here shows what it does, so attaching does nothing.
package startup.hook;

import android.app.Activity;

public final class StartupHook {
    public static void attach(Activity activity) {
    }
}
