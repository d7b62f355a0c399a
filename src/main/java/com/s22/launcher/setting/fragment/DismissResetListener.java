/*
 * Clears the font loader's ready flag when the font-scan dialog is dismissed, undoing the flag
 * ThemePreClickListener sets before posting the scan.
 */
package com.s22.launcher.setting.fragment;

import android.content.DialogInterface;

import app.favorite.FontManager;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final FontManager loader;

    public DismissResetListener(FontManager fontemoji) {
        this.loader = fontemoji;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        loader.ready = false;
    }
}
