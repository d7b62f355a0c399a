/*
 * Click handler for a kill-process dialog: it reports the kill to the analytics agent, then
 * terminates the launcher's own process. Every mode value takes these same steps.
 */
package com.s22.launcher;

import android.os.Process;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import dialogs.KillProcessDialog;

public final class ProcessKillClickListener implements View.OnClickListener {
    public final Launcher launcher;
    public final KillProcessDialog dialog;
    public final int mode;

    public ProcessKillClickListener(Launcher mLauncher,KillProcessDialog parent,int mode) {
        this.mode = mode;
        this.launcher = mLauncher;
        this.dialog = parent;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                // The report is sent before the kill so it goes out while the process is still
                // alive.
                MobclickAgent.onKillProcess(this.launcher.getApplicationContext());
                Process.killProcess(Process.myPid());
                this.dialog.alertDialog.dismiss();
                return;
            default:
                MobclickAgent.onKillProcess(this.launcher.getApplicationContext());
                Process.killProcess(Process.myPid());
                this.dialog.alertDialog.dismiss();
                return;
        }
    }
}
