/*
 * Handles clicks in the "more" screen's dialogs, chosen by mode. Mode 0 is a tap on a backup in
 * the restore list: it opens a yes/no confirmation that passes the tapped index to
 * ConfirmActionListener. Any other mode resets the launcher preferences. It writes fixed values
 * into the default shared preferences and removes some keys so their readers fall back to their
 * own defaults. It then commits in one step and asks LauncherProvider to reload the launcher.
 * Several values are copied from companion keys ending in "_default", with app resources as the
 * fallback, so values stored under those keys outlive the reset.
 */
package com.s22.launcher.setting.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ironsource.sdk.mediation.R;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherProvider;

import app.prefs.PrefHelper;

public final class MorePreDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MorePreFragment fragment;

    public MorePreDialogListener(MorePreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MorePreFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // A backup was picked from the list: ask for confirmation before restoring it
                int i = MorePreFragment.DEFAULT_VALUE;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getActivity());
                // which is the tapped row, which matches the order of fragment.backupFiles as
                // sorted by MorePreClickListener.
                builder.setTitle(com.s22launcher.galaxy.launcher.R.string.pref_more_restore_title)
                        .setMessage(com.s22launcher.galaxy.launcher.R.string.pref_more_restore_item_context)
                        .setPositiveButton(com.ironsource.sdk.mediation.R.string.yes, new ConfirmActionListener(which, 0, fragment))
                        .setNegativeButton(com.ironsource.sdk.mediation.R.string.no, null);
                Drawable drawable = builder.getBackground();
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).setCornerSize(fragment.getResources().getDimension(com.s22launcher.galaxy.launcher.R.dimen.theme_card_round_corner));
                }
                builder.show();
                return;
            default:
                // Reset all launcher preferences to their defaults
                int i2 = MorePreFragment.DEFAULT_VALUE;
                Context context = fragment.getActivity();
                // One editor collects every change so that the single commit below applies them
                // together. Reads made through getDefaultSharedPreferences in the meantime still
                // see the old stored values, not these pending edits.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // The row count comes from the stored "_default" key when one exists, and
                // otherwise from config_desktop_grid_row. For example, with no stored key and a
                // resource value of 5, the row size is reset to 5; the column line below works the
                // same way.
                editor.putInt("pref_desktop_grid_row_size", PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_row_size_default", context.getResources().getInteger(com.s22launcher.galaxy.launcher.R.integer.config_desktop_grid_row)));
                editor.putInt("pref_desktop_grid_cloumn_size", PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_grid_cloumn_size_default", context.getResources().getInteger(com.s22launcher.galaxy.launcher.R.integer.config_desktop_grid_column)));
                editor.putBoolean("pref_persistent_search_bar", false);
                editor.putString("pref_search_page_style", "native_search_page");
                editor.putInt("pref_search_bar_color", -1);
                editor.putInt("pref_search_bar_logo", 0);
                // Removing the drawer grid keys, instead of writing values, makes their readers
                // fall back to their own defaults on the next read.
                editor.remove("pref_drawer_grid_row_size");
                editor.remove("pref_drawer_grid_cloumn_size");
                editor.remove("pref_drawer_landscape_grid_row_size");
                editor.remove("pref_drawer_landscape_grid_cloumn_size");
                // The folder limits come from PrefHelper.DEFAULT_GRID_SIZES, with index 0 used for
                // rows and index 1 for columns.
                editor.putInt("pref_max_folder_grid_row_size", PrefHelper.DEFAULT_GRID_SIZES[0]);
                editor.putInt("pref_max_folder_grid_column_size", PrefHelper.DEFAULT_GRID_SIZES[1]);
                editor.putInt("pref_iconbg_transparent", 0x7f);
                // Colour values are packed ARGB ints: -16777216 is 0xFF000000, opaque black, and
                // -1 is 0xFFFFFFFF, opaque white.
                editor.putInt("pref_drawer_iconbg_color", -16777216);
                editor.putFloat("pref_dock_icon_size", 1.0f);
                // The dock icon count is stored as a string, so the config_dock_num integer is
                // converted to text by the string concatenation.
                editor.putString("pref_dock_icons", context.getResources().getInteger(com.s22launcher.galaxy.launcher.R.integer.config_dock_num) + "");
                editor.putString("pref_dock_icons_flat", "7");
                editor.putString("pref_app_drawer_icon_position", "1");
                editor.putBoolean("pref_enable_wallpaper_scrolling", true);
                // This reads the stored "pref_enable_allow_swipe_left_default" before the edit
                // further down sets that key to true, because pending edits are not visible to
                // reads. The first reset therefore copies the old default, and any later reset
                // copies true.
                editor.putBoolean("pref_enable_allow_swipe_left", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_allow_swipe_left_default", false));
                editor.putFloat("pref_desktop_text_size", 1.0f);
                editor.putFloat("pref_drawer_text_size", 1.0f);
                editor.putFloat("pref_folder_text_size", 1.0f);
                editor.putFloat("pref_theme_all_text_size", 1.0f);
                editor.putFloat("pref_icon_scale", 1.0f);
                editor.putString("pref_display_dark_mode", "0");
                editor.putFloat("pref_desktop_icon_scale", 1.0f);
                editor.putFloat("pref_drawer_icon_scale", 1.0f);
                editor.putFloat("pref_folder_icon_scale", 1.0f);
                editor.putBoolean("pref_show_search_bar", false);
                editor.putBoolean("pref_destop_enable_infinite_scrolling", false);
                editor.putBoolean("pref_drawer_enable_infinite_scrolling", true);
                // Missed-call and SMS badges also take their stored "_default" flags, and are
                // false when none is stored.
                editor.putBoolean("pref_more_missed_call_count", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_missed_call_count_default", false));
                editor.putBoolean("pref_more_unread_sms_count", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_unread_sms_count_default", false));
                editor.putBoolean("pref_more_unread_gmail_count", false);
                // The missed-call and SMS badge targets come from PrefHelper for this context,
                // while the Gmail target is a fixed "package;activity;" string.
                editor.putString("pref_more_missed_call_count_string", PrefHelper.getMissedCallDockDefault(context));
                editor.putString("pref_more_unread_sms_count_string", PrefHelper.getUnreadSmsDockDefault(context));
                editor.putString("pref_more_unread_gmail_count_string", "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
                editor.putBoolean("pref_key_persistent", true);
                editor.putString("pref_dock_pages", "2");
                editor.putBoolean("pref_drawer_reset_position", false);
                editor.putString("pref_desktop_horizontal_margin", "1");
                editor.putString("pref_desktop_vertical_margin", "1");
                editor.putBoolean("pref_desktop_lock_desktop", false);
                editor.putBoolean("pref_desktop_hide_notification_bar", false);
                editor.putString("pref_guesture_swipe_down", "1");
                // Swipe-up depends on the desktop edit-mode style: styles 2, 3 and 4 give "13",
                // and any other style gives "8". For example, style 3 stores "13" and style 1
                // stores "8".
                int overviewStyle = PrefHelper.getDesktopEditModeStyle(context);
                String swipeUp = "8";
                if (overviewStyle == 2 || overviewStyle == 4 || overviewStyle == 3) {
                    swipeUp = "13";
                }
                editor.putString("pref_guesture_swipe_up", swipeUp);
                editor.putString("pref_guesture_pinch_in", "0");
                editor.putString("pref_guesture_pinch_out", "0");
                editor.putString("pref_guesture_desktop_double_tap", "0");
                editor.putString("pref_guesture_two_fingers_down", "0");
                editor.putString("pref_guesture_two_fingers_up", "0");
                editor.putString("pref_guesture_two_fingers_rotate_ccw", "0");
                editor.putString("pref_guesture_two_fingers_rotate_cw", "0");
                editor.putString("pref_guesture_long_press_menu_button", "0");
                editor.putBoolean("pref_desktop_hide_desktop_indicator", false);
                editor.putBoolean("pref_dock_enable_dock", true);
                BitmapDrawable launcherDrawable = Launcher.cachedDrawable;
                editor.putString("pref_desktop_transition_effect", "Standard");
                editor.putBoolean("pref_desktop_hide_shadow", true);
                editor.putString("pref_drawer_transition_effect", "Standard");
                editor.putString("pref_drawer_transition_animation", "Zoom");
                editor.putString("pref_folder_transition_animation", "Zoom");
                editor.putBoolean("pref_dock_allow_widgets_in_dock", false);
                // For SharedPreferences.Editor, putting a null string has the same effect as
                // removing the key.
                editor.putString("pref_dock_app_up_and_down", null);
                editor.putBoolean("pref_dock_app_up_and_down_enable", false);
                editor.putBoolean("pref_desktop_transparent_status_bar_clone", false);
                editor.putBoolean("pref_desktop_show_notification", false);
                editor.putInt("pref_desktop_icon_label_color", -1);
                editor.putInt("pref_drawer_icon_label_color", -1);
                editor.putInt("pref_folder_background_color", -1);
                editor.putInt("pref_folder_icon_label_color", -16777216);
                editor.putBoolean("pref_desktop_hide_icon_label", false);
                editor.putString("pref_key_folder_preview_background", "1");
                editor.putString("pref_theme_scroll_speed", "100");
                editor.putString("pref_theme_screen_orientation", "0");
                editor.putString("pref_key_folder_preview_style", "grid2");
                editor.remove("pref_drawer_slide_orientation");
                editor.putString("pref_desktop_style_to_select_wallpaper", "0");
                editor.remove("pref_apps_sort_new_second");
                editor.putString("pref_desktop_minimum_desktop_number", "2");
                editor.putString("pref_theme_animation_speed", "100");
                editor.putBoolean("pref_desktop_enable_side_bar", true);
                editor.putBoolean("pref_drawer_display_label_as_two_lines", false);
                // Sets the companion default that the swipe-left copy above reads, so it affects
                // only later resets, not this one.
                editor.putBoolean("pref_enable_allow_swipe_left_default", true);
                editor.remove("Horizontal");
                editor.remove("pref_theme_ui_size_mode");
                editor.remove("pref_theme_all_icon_font");
                editor.remove("pref_drawer_enable_quick_A_Z_bar");
                editor.remove("pref_side_bar_background_color");
                editor.remove("pref_side_bar_inlauncher_background_color");
                editor.remove("pref_dock_height");
                // The stored default must parse as an int; otherwise parseInt throws and the
                // editor is never committed. With no stored key, "-1" is parsed and written back
                // as "-1".
                editor.putString("pref_dock_width_margin", Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_width_margin_default", "-1")) + "");
                editor.putBoolean("pref_desktop_unlock_desktop", false);
                editor.putString("pref_side_bar_favorite_app_pkg", "");
                editor.putBoolean("pref_side_bar_popular_app_light_state", false);
                editor.remove("pref_desktop_widget_padding");
                editor.putBoolean("pref_more_unread_k9mail_count", false);
                editor.putBoolean("pref_more_unread_samsung_email_count", false);
                editor.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
                editor.putBoolean("pref_dock_enable_vibration", false);
                editor.putBoolean("pref_dock_enable_editing", true);
                // 16777215 is 0x00FFFFFF in packed ARGB: white colour channels with zero alpha.
                editor.putInt("pref_desktop_kk_color_wallpaper", 16777215);
                editor.putBoolean("pref_guesture_drawer_enable_swipe_down_to_search", true);
                editor.putBoolean("pref_drawer_hide_menu", false);
                editor.putString("pref_theme_app_open_animation", "system");
                editor.putBoolean("pref_more_enable_accessibility", false);
                editor.putBoolean("pref_guesture_enable_reachability_gesture", false);
                editor.putBoolean("pref_theme_enable_font_shadows", false);
                editor.putBoolean("pref_drawer_show_pages_as_cards", false);
                editor.putInt("pref_drawer_card_color", -1);
                editor.remove("pref_sidebar_style");
                editor.putBoolean("pref_desktop_new_adding_widget_ui", false);
                editor.putBoolean("pref_drawer_enable_app_recent_history", true);
                editor.putBoolean("pref_dock_navigation_bar_enable", false);
                editor.putInt("pref_dock_background_shape", 2);
                // The dock colour is resolved from the hotseat_bg colour resource through the
                // context, instead of being a fixed int like the other colours.
                editor.putInt("pref_dock_background_color", ContextCompat.getColor(context, com.s22launcher.galaxy.launcher.R.color.hotseat_bg));
                editor.putInt("pref_dock_background_alpha", 80);
                editor.putBoolean("pref_dock_background_enable", false);
                editor.putBoolean("pref_auto_add_new_install", false);
                if (TextUtils.equals("com.s22launcher.galaxy.launcher", "com.welrovan.o.plus")) {
                    editor.putInt("pref_search_bar_background", 1);
                } else {
                    editor.putInt("pref_search_bar_background", 1);
                }
                // commit writes synchronously and returns only after the values are stored, so the
                // reload below starts from the reset settings.
                editor.commit();
                try {
                    // Reload failures are swallowed so the dialog is still dismissed; the reset
                    // preferences stay committed either way.
                    LauncherProvider.reloadLauncher(context, true);
                } catch (Exception ignored) { }
                dialog.dismiss();
                return;
        }
    }
}
