/*
 * Handles a tap in one of the chooser's lists, with mode selecting which one: 0 for actions, 1 for
 * apps, anything else for shortcut activities. For actions and apps, the choice is passed to
 * AppChooserActivity.updateItemFields when flingGesture is 3 or 4, or written to preferences under
 * preferenceKey when it is 0, and then applyGestureSetting runs. For shortcuts, the picked
 * activity is started for a result with request code 1. Positions become items through the same
 * header offset that ChooserAppAdapter uses.
 */
package app.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.s22.launcher.DockGestureDialog;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.gesture.AppChooserActivity;
import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;
import app.prefs.PrefHelper;

public final class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final AppChooserActivity chooserActivity;

    public ChooserItemClickListener(AppChooserActivity chooserActivity, int mode) {
        this.mode = mode;
        this.chooserActivity = chooserActivity;
    }

    public final void onItemClick(AdapterView parent, View unused, int position, long id) {
        boolean success = false;
        AppChooserActivity activity = chooserActivity;
        switch (this.mode) {
            case 0: {
                int result;
                // The header row stores action 0 and leaves success false. A row whose actionId is
                // -1 returns early, with nothing stored and nothing applied.
                if (id == -1L && position == 0) {
                    result = 0;
                } else {
                    ChooserAppAdapter adapter = activity.actionsAdapter;
                    int headerOffset = adapter.showHeader ? 1 : 0;
                    AppInfo2 item = (AppInfo2) adapter.items.get(position - headerOffset);
                    result = item.actionId;
                    if (result == -1) return;
                    success = true;
                }
                // flingGesture 0 writes preferences, and 3 or 4 update the dialog item. Any other
                // value stores nothing, but applyGestureSetting still runs.
                int chooserType = activity.flingGesture;
                if (chooserType != 0) {
                    if (chooserType == 3 || chooserType == 4) {
                        AppChooserActivity.updateItemFields(AppChooserActivity.launcherInfo, result, null, null, null, chooserType);
                    }
                } else {
                    // The action id is stored as a decimal string; for example, action 14 is saved
                    // as "14".
                    PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), activity.preferenceKey, result + "");
                }
                activity.applyGestureSetting(success);
                break;
            }
            case 1: {
                ChooserAppAdapter adapter = activity.appsAdapter;
                int offset = adapter.showHeader ? 1 : 0;
                int realIndex = position - offset;
                // realIndex is negative only for the header row, for example position 0 gives -1.
                // That yields a null shortcut, then an empty string, then the "unsaved" toast, and
                // nothing is stored.
                AppInfo2 shortcut = realIndex < 0 ? null : (AppInfo2) adapter.items.get(realIndex);
                // Encoded as package;class;title; with a trailing separator after each part, for
                // example "pkg;pkg.Main;Title;".
                StringBuffer result = new StringBuffer();
                if (shortcut != null) {
                    result.append(shortcut.componentName.getPackageName());
                    result.append(";");
                    result.append(shortcut.componentName.getClassName());
                    result.append(";");
                    result.append(shortcut.title);
                    result.append(";");
                }
                String resultStr = result.toString();
                if ("".equals(resultStr)) {
                    Toast.makeText(activity, R.string.pre_more_notification_unsave, Toast.LENGTH_SHORT).show();
                } else {
                    if (resultStr != null) {
                        int chooserType = activity.flingGesture;
                        if (chooserType != 0) {
                            if (chooserType == 3 || chooserType == 4) {
                                AppChooserActivity.updateItemFields(AppChooserActivity.launcherInfo, 6, resultStr, null, shortcut.title, chooserType);
                            }
                        } else {
                            // The main key records action 6 and a second key with the "_string"
                            // suffix holds the encoded app. The 6 matches the action id passed to
                            // updateItemFields in the other branch.
                            PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), activity.preferenceKey, "6");
                            PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), activity.preferenceKey + "_string", resultStr);
                            android.widget.Toast.makeText(activity, com.s22launcher.galaxy.launcher.R.string.pre_more_notification_save, android.widget.Toast.LENGTH_SHORT).show();
                        }
                    }
                    activity.applyGestureSetting(true);
                }
                break;
            }
            default: {
                Intent intent;
                ChooserAppAdapter adapter2 = activity.shortcutsAdapter;
                int offset = adapter2.showHeader ? 1 : 0;
                // The header row produces a null intent, which starts nothing.
                if (offset != 0 && position == 0) {
                    intent = null;
                } else {
                    int realIndex = position - offset;
                    ComponentName comp = ((AppInfo2) adapter2.items.get(realIndex)).componentName;
                    // The adapter's query intent is copied before the component is set, so the
                    // shared intent stays unchanged and the new one targets exactly the tapped
                    // activity.
                    intent = new Intent(adapter2.intent).setComponent(comp);
                }
                DockGestureDialog dialog = AppChooserActivity.launcherInfo;
                if (intent != null) {
                    activity.startActivityForResult(intent, 1);
                }
                break;
            }
        }
    }
}
