/*
 * Updates a font scan progress dialog from messages posted to this handler. Each message carries a
 * FontScanMessage in obj and an action code in arg1. Code 1 sets the title text and code 2 shows
 * the count of fonts found. Code 3 ends the scan: it may flag the font list for reload, then
 * closes the dialog. Other codes are ignored.
 */
package com.s22.launcher.setting.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.s22.launcher.setting.sub.FontListPreference;
import com.s22launcher.galaxy.launcher.R;

import fonts.FontScanMessage;

public final class FontScanHandler extends Handler {
    public final ThemePreClickListener fragment;
    public final TextView               titleView;
    public final TextView               countView;
    public final AlertDialog            progressDialog;

    public FontScanHandler(
            ThemePreClickListener fragment,
            TextView titleView,
            TextView countView,
            AlertDialog progressDialog) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.countView = countView;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the switch, so every message sent here must carry a FontScanMessage
        // or null in obj, whatever its code.
        FontScanMessage message = (FontScanMessage) msg.obj;
        switch (msg.arg1) {
            case 1:
                this.titleView.setText(message.text);
                return;
            case 2:
                // The count is formatted into a string resource through the fragment reached from
                // the click listener.
                this.countView.setText(fragment.fragment.getString(
                        R.string.pref_theme_scan_font_count, Integer.valueOf(message.count)));
                return;
            case 3:
                // Only a finishing message whose enabled flag is set marks reloadRequested on the
                // font preference, and only when that preference exists.
                if (message.enabled) {
                    FontListPreference fontPreference = fragment.fragment.fontPreference;
                    if (fontPreference != null) {
                        fontPreference.reloadRequested = true;
                    }
                }
                AlertDialog alertDialog = this.progressDialog;
                if (alertDialog != null) {
                    // The isShowing check skips a dialog that is already closed, and any exception
                    // from dismissing is swallowed, so finishing the scan never throws from here.
                    try {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                return;
            default:
                return;
        }
    }
}
