/*
 * Click listener for two targets, chosen by type code. 0 forwards a folder-layout click to the
 * launcher as a click on the folder icon. Any other code dismisses the welcome terms view, reveals
 * its spare view, and re-enables touch on the side menu's above view when present. It then
 * dispatches code 15 on the thread pool and records that the first-run welcome was seen.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.s22.slidingmenu.BaseActivity;

public final class WelcomeClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final Object target;

    public WelcomeClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (type) {
            case 0:
                FolderExpandLayout folderLayout = ((FolderAppsAdapter) target).layout;
                folderLayout.launcher.onClick(folderLayout.folderIcon);
                return;
            default:
                LauncherLoadingTermsView termsView = (LauncherLoadingTermsView) target;
                termsView.setVisibility(View.GONE);
                // The spare view is optional and is shown only when set.
                if (termsView.spareView != null)
                    termsView.spareView.setVisibility(View.VISIBLE);
                if (termsView.activity instanceof BaseActivity && BaseActivity.hasSideMenu) {
                    ((BaseActivity) termsView.activity).menuHelper.menu.viewAbove.touchDisabled = false;
                }
                app.ui.layout.ThreadPoolManager.execute(new DispatchRunnable(this, 15));
                SharedPreferences prefs = termsView.getContext().getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
                // commit() writes synchronously, so IsFirstRunWelcome is stored as false before
                // the click handler returns.
                prefs.edit().putBoolean("IsFirstRunWelcome", false).commit();
        }
    }
}
