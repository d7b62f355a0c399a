/*
 * Runs one of several actions when a dialog button is clicked, chosen by an integer code, and
 * casts the untyped host and payload to whatever that code expects. Code 0 starts a prime product
 * query through a BillingManager, 1 opens a store page, 2 turns on the swipe-down gesture, 4 backs
 * up the database under a typed name, and 5 applies a picked color. Any other code, 3 included,
 * opens a URL, a store tab or a store page. Each code must be paired with matching host and
 * payload types, or the casts throw ClassCastException.
 */
package app.prime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.colorpicker.ColorPickerDialogFragment;
import app.iconpack2.LauncherFiles;
import app.ui.layout.ThreadPoolManager;
import app.launcher.util.LauncherUtils2;
import app.launcher.util.LauncherUtils;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.solririo.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.Workspace;
import com.s22.launcher.setting.fragment.DesktopPreFragment;
import com.s22.launcher.setting.fragment.MorePreFragment;
import com.s22.launcher.setting.pref.CheckBoxPreference;
import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

import java.io.IOException;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * The type and meaning of host and payload depend on action; for example, code 4 needs an
     * EditText host and an Activity payload, and the default branch needs a String host and a
     * Launcher payload.
     */
    public final int action;
    public final Object host, payload;

    public ActionClickListener(int action, Object host, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (action) {
            case 0: {
                AppCompatActivity activity = (AppCompatActivity) host;
                // On a supported device only the prime_user toast is shown and the dialog stays
                // open; otherwise a product query is started.
                if (LauncherUtils.isDeviceSupported(activity)) {
                    Toast.makeText(activity, R.string.prime_user, Toast.LENGTH_SHORT).show();
                } else {
                    BillingManager bm = (BillingManager) payload;
                    final PrimeProductQueryTask task = new PrimeProductQueryTask(bm);
                    if (bm.connected) {
                        // if we have service connection, run immediately
                        task.run();
                    } else {
                        // Without a connection, the manager and task are handed to
                        // ThreadPoolManager instead of running inline on the click.
                        ThreadPoolManager.execute(new androidx.browser.trusted.d_2(8, bm, task));
                    }
                    // Dismissed on both paths, once the query has run or been scheduled.
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                BitmapDrawable drawable = Launcher.cachedDrawable;
                // Here host must be an Activity and payload the string given to openInPlayStore;
                // the dialog is left open.
                LauncherUtils.openInPlayStore((Activity) host, (String) payload);
                break;
            }
            case 2: {
                int request = DesktopPreFragment.defaultCode;
                // The static gesture flag is set first, then "1" is stored under
                // pref_guesture_swipe_down in the prefs file named by getPrefsName, and the
                // checkbox is ticked so the settings screen matches the stored value.
                Workspace.mSwipeGestureOn = true;
                Activity activity = (Activity) host;
                PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_guesture_swipe_down", "1");
                ((CheckBoxPreference) payload).setChecked(true);
                dialog.dismiss();
                break;
            }
            case 4: {
                int request = MorePreFragment.DEFAULT_REQUEST;
                // Concatenating with an empty string turns the Editable into a String; an empty
                // name shows a toast and keeps the dialog open so a name can still be typed.
                String name = "" + ((EditText) host).getText();
                boolean empty = TextUtils.isEmpty(name);
                Activity activity = (Activity) payload;
                if (empty) {
                    Toast.makeText(activity, activity.getString(R.string.pref_file_name_not_none), Toast.LENGTH_SHORT).show();
                } else {
                    // Any failure, checked or unchecked, shows the same error toast and deletes
                    // the file at the backups directory plus "/" plus the name.
                    try {
                        LauncherUtils2.backupDatabaseWithRotation(activity, name);
                    } catch (IOException ex) {
                        Toast.makeText(activity, activity.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
                        LauncherUtils2.deleteFile(LauncherFiles.getBackupsDir() + "/" + name);
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
                        LauncherUtils2.deleteFile(LauncherFiles.getBackupsDir() + "/" + name);
                    }
                    // Dismissed after success or failure, but never for an empty name.
                    dialog.dismiss();
                }
                break;
            }
            case 5: {
                int[] defaultColors = ColorPickerDialogFragment.PRESET_COLORS;
                ColorPickerDialogFragment picker = (ColorPickerDialogFragment) host;
                ColorPickerLayout layout = (ColorPickerLayout) payload;
                // Acts only when the view's color differs from the stored selection; choosing the
                // same color again does nothing, not even the callback.
                if (layout.colorPickerView.getColor() != picker.selectedColor) {
                    int color = layout.colorPickerView.getColor();
                    if (picker.selectedColor != color) {
                        picker.selectedColor = color;
                        ColorPickerPalette palette = picker.mPalette;
                        // The palette is redrawn with the new color and the color list only when
                        // both exist.
                        if (palette != null) {
                            int[] colors = picker.colors;
                            if (colors != null) {
                                palette.drawPalette(color, colors);
                            }
                        }
                    }
                    // The callback runs after selectedColor has been updated, so it already sees
                    // the new value.
                    picker.onColorSelected(layout.colorPickerView.getColor());
                }
                break;
            }
            default: {
                String target = (String) host;
                // Branch order matters: a network URL is tried first, then the two fixed keys, and
                // anything else goes to openInPlayStore; for example, "wallpaper" is not a network
                // URL but matches the second key, so the wallpaper tab opens.
                boolean networkUrl = URLUtil.isNetworkUrl(target);
                Context context = (Launcher) payload;
                if (networkUrl) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If startActivitySafely reports failure, the no-browser toast is shown
                    // instead.
                    if (!LauncherUtils.startActivitySafely(context, intent)) {
                        Toast.makeText(context, context.getString(R.string.no_browser_app_toast), Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(target, "theme_store")) {
                    KKStoreTabHostActivity.startTab(context, "THEME", false);
                } else if (TextUtils.equals(target, "wallpaper")) {
                    KKStoreTabHostActivity.startTab(context, "WALLPAPER", false);
                } else {
                    LauncherUtils.openInPlayStore(context, target);
                }
                // The dialog is dismissed for every default-branch target.
                dialog.dismiss();
            }
        }
    }

    /**
     * Fixes action to the backup code 4, using the given EditText as host and the Activity as
     * payload.
     */
    public ActionClickListener(MorePreFragment fragment, EditText host, Activity payload) {
        this.action = 4;
        this.host = host;
        this.payload = payload;
    }
}
