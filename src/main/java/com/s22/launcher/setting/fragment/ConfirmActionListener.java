/*
 * Handles the positive button of a confirmation dialog and picks its action by mode. Mode 0 is the
 * last step of the restore chain: MorePreClickListener lists the backups, MorePreDialogListener
 * passes on the picked index, and this class restores the file in fragment.backupFiles at that
 * index. Any other mode casts the target to ThemeInstalledView and applies the theme at that
 * position.
 */
package com.s22.launcher.setting.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.welrovan.lib.theme.ThemeInstalledView;
import com.s22.launcher.DelayedTask;
import com.s22launcher.galaxy.launcher.R;

import app.launcher.util.LauncherUtils2;

import java.io.IOException;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    public final int position;

    /**
     * In mode 0, position indexes fragment.backupFiles; in other modes it indexes the themes. The
     * target's type must match the mode or the cast in onClick fails.
     */
    public ConfirmActionListener(int position, int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int position = this.position;
        Object target = this.target;
        switch (mode) {
            case 0:
                int i = MorePreFragment.DEFAULT_VALUE;
                MorePreFragment fragment = (MorePreFragment) target;
                try {
                    LauncherUtils2.restoreDatabase(fragment.mContext, fragment.backupFiles[position]);
                    // The Handler binds to the looper of the thread handling the click, so the
                    // task runs on that thread one second after the restore returns.
                    new Handler().postDelayed(new DelayedTask(4), 1000);
                } catch (IOException e) {
                    Toast.makeText(fragment.getActivity(), R.string.pref_error, Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    Toast.makeText(fragment.getActivity(), R.string.pref_error, Toast.LENGTH_SHORT).show();
                }
                // Reached after success and after either caught failure, so the dialog closes
                // whether or not the restore worked.
                dialog.dismiss();
                return;
            default:
                int i2 = ThemeInstalledView.DEFAULT_STATE;
                ((ThemeInstalledView) target).applyTheme(position);
                return;
        }
    }
}
