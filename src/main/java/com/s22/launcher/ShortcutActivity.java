/*
 * Shows a list of launcher action shortcuts in an edge-to-edge activity. onCreate builds eleven
 * ShortcutIntent entries, each pairing an icon, a string key and a label, then attaches a
 * FontListAdapter and a SearchResultClickListener to the list view. Pause and resume are reported
 * to the analytics agent.
 */
package com.s22.launcher;

import android.os.Bundle;
import android.widget.ListView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.layout.AppConfig;
import app.launcher.util.LauncherUtils;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShortcutActivity extends AppCompatActivity {
    public ListView shortcutList;
    public ArrayList shortcutItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before setContentView so the content lays out behind the system
        // bars; the root view is then passed to InsetsHelper.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shortcut);
        ui.InsetsHelper.applyInsets(this.findViewById(R.id.root_view));
        this.shortcutList = this.findViewById(R.id.shortcut_list);
        LauncherUtils.isDeviceSupported(this);
        this.shortcutItems = new ArrayList();
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.all_apps_button_icon, "kk_launcher_custompageview", R.string.shortcut_appdrawer));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_system_setting, "kk_launcher_system_settings", R.string.shortcut_system_settings));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_edit_mode, "kk_launcher_edit_mode", R.string.shortcut_edit_mode));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_toggle_notification_bar, "kk_launcher_toggle_notificationbar", R.string.shortcut_toggle_notificationbar));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_expand_notification_bar, "kk_launcher_expand_otificationbar", R.string.shortcut_expand_notificationbar));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_recent_apps, "kk_launcher_recent_apps", R.string.shortcut_recent_apps));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_default_screen, "kk_launcher_default_page", R.string.shortcut_default_page));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_search, "kk_launcher_search", R.string.shortcut_search));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_voice, "kk_launcher_voice", R.string.shortcut_voice));
        this.shortcutItems.add(new ShortcutIntent(this, R.drawable.action_gesture, "kk_gestures", R.string.setting_guesture_and_buttons));
        // Only this entry also passes an activity class, SettingsActivity, along with its icon,
        // key and label.
        this.shortcutItems.add(new ShortcutIntent(this, SettingsActivity.class, R.drawable.action_launcher_setting, "kk_setting", R.string.shortcut_settings));
        FontListAdapter adapter = new FontListAdapter(this, 2);
        this.shortcutList.setAdapter(adapter);
        this.shortcutList.setOnItemClickListener(new SearchResultClickListener(this, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with onResume so that each visible period of this activity is reported to the
        // analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
