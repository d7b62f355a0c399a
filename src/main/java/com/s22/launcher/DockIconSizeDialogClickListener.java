package com.s22.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.Preference;
import android.widget.SeekBar;

import com.s22.launcher.setting.fragment.ProfilePreFragment;

import app.iconpack.ThemeDownloadTask;
import prefs.PrefsHelper;

/**
 * OK of the settings' size dialogs, chosen by kind: 1 desktop label size, 2 dock icon size,
 * 3 folder label size, 4 folder icon size. Icon sizes are offset by 50 on the bar (progress 50 is
 * 100%), label sizes are not. Kind 6 is the theme store's Download: it fetches the apk at first
 * into the folder second.
 */
public final class DockIconSizeDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Activity activity;
    public final SeekBar bar;
    public Preference preference;
    public String first;
    public String second;

    /**
     * Kinds 1 to 4 read bar, so it must not be null for them. The string constructor passes a null
     * bar and is for kind 6 only.
     */
    public DockIconSizeDialogClickListener(ProfilePreFragment fragment, int kind, Activity activity, SeekBar bar) {
        this.kind = kind;
        this.owner = fragment;
        this.activity = activity;
        this.bar = bar;
    }

    public DockIconSizeDialogClickListener(Activity activity, int kind, SeekBar bar, Preference preference) {
        this(null, kind, activity, bar);
        this.preference = preference;
    }

    public DockIconSizeDialogClickListener(Activity activity, int kind, String first, String second) {
        this(null, kind, activity, null);
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String key;
        int percent;
        switch (kind) {
            case 1:
                key = "pref_desktop_text_size";
                percent = bar.getProgress();
                break;
            case 2:
                key = "pref_dock_icon_size";
                // Progress 0 stores 50% and progress 50 stores 100%.
                percent = bar.getProgress() + 50;
                break;
            case 3:
                key = "pref_folder_text_size";
                percent = bar.getProgress();
                break;
            case 4:
                key = "pref_folder_icon_scale";
                percent = bar.getProgress() + 50;
                break;
            case 6:
                // Kind 6 returns before dismiss, so the download runs on the thread pool and the
                // dialog is not dismissed here.
                new ThemeDownloadTask(first, second, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            // Any other kind, 5 included, does nothing and leaves the dialog open.
            default:
                return;
        }
        // The value is stored as a fraction: 120 becomes 1.2f.
        PrefsHelper.getInstance(activity).putFloat(PrefsHelper.getPrefsName(activity), key, percent / 100f);
        if (preference != null) {
            preference.setSummary(percent + "%");
        }
        dialog.dismiss();
    }
}
