/*
 * Click handler shared by two lists and chosen by mode: mode 0 serves ShortcutActivity's shortcut
 * list and returns the chosen shortcut's intent as the activity result, while any other mode
 * serves TNineAppSearch and launches the tapped app.
 */
package com.s22.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.common.AppUtils;

import com.s22launcher.galaxy.launcher.R;

public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final KeyEvent.Callback target;
    /**
     * 0 means target is a ShortcutActivity; any other value means it is a TNineAppSearch.
     */
    public final int mode;

    public SearchResultClickListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        switch (mode) {
            case 0: {
                ShortcutActivity shortcutActivity = (ShortcutActivity) target;
                ShortcutIntent shortcutIntent = (ShortcutIntent) shortcutActivity.shortcutItems.get(i);
                if (shortcutIntent.intent != null) {
                    // The search shortcut is returned only when AppUtils finds a global search
                    // intent; otherwise control falls through to the toast.
                    if (shortcutIntent.labelResId == R.string.shortcut_search) {
                        if (AppUtils.getGlobalSearchIntent(shortcutActivity) != null) {
                            shortcutActivity.setResult(-1, shortcutIntent.intent);
                            shortcutActivity.finish();
                            return;
                        }
                    } else {
                        // The voice shortcut and every other non-search shortcut with an intent
                        // are returned with RESULT_OK (-1), and the activity finishes.
                        if (shortcutIntent.labelResId == R.string.shortcut_voice) {
                            AppUtils.getWebSearchIntent(shortcutActivity);
                        }
                        shortcutActivity.setResult(-1, shortcutIntent.intent);
                        shortcutActivity.finish();
                        return;
                    }
                }

                // Reached for a shortcut without an intent, or for the search shortcut when no
                // global search is available.
                Toast.makeText(shortcutActivity, R.string.search_widget_no_search_and_voice, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // The row's tag must be an AppInfo2, and a null intent does nothing; a locked app asks for the pattern instead.
                if (((AppInfo2) view.getTag()).intent != null && !Launcher.interceptLaunch(((TNineAppSearch) target).launcher, ((AppInfo2) view.getTag()).componentName)) {
                    ((TNineAppSearch) target).launcher.startActivity(((AppInfo2) view.getTag()).intent);
                }
                return;
            }
        }
    }
}
