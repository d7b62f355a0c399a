/*
 * Reads and writes the launcher's user settings (gestures, drawer, dock, folders, theme and side
 * bar) through static accessors. Most reads go to the default SharedPreferences, many through the
 * private getPreference overloads that pair each key with its fallback. Most writes go through
 * PrefsHelper under the name that PrefsHelper.getPrefsName returns. Several numeric settings are
 * stored as strings, parsed with toInt on read and written as "" + value. Dock and drawer lookups
 * switch key sets when AdRequestBuilder.foldingFeature reports FLAT, and a few setters broadcast
 * after storing.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.UserManager
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.window.layout.FoldingFeature
import com.midelor.compat.ComponentKey
import com.s22.launcher.Launcher
import com.s22.launcher.setting.fragment.NotificationPreFragment
import com.s22.slidingmenu.BaseActivity
import com.s22launcher.galaxy.launcher.R
import app.net.AppUtils
import prefs.PrefsHelper
import ads.AdRequestBuilder

class PrefHelper {
    companion object {
        /**
         * Process-wide cache for getThemePackageName; an empty string means not loaded yet, so
         * assigning "" makes the next call read the preference again.
         */
        @JvmField
        var cachedThemePackage: String = ""

        /**
         * Gesture settings are stored as numeric strings and parsed with toInt, so a stored value
         * that isn't a plain integer throws NumberFormatException; an absent key yields the
         * default, here "0".
         */
        @JvmStatic
        fun getGesturePinchOut(context: Context): Int =
            getPreference(context, "pref_guesture_pinch_out", "0").toInt()

        @JvmStatic
        fun getGestureSwipeDown(context: Context): Int =
            getPreference(context, "pref_guesture_swipe_down", "1").toInt()

        /**
         * The fallback depends on the edit mode style: styles 2, 3 and 4 default to 4, and any
         * other style defaults to 8. With nothing stored at all, getDesktopEditModeStyle returns
         * 2, so the result is 4; a stored "pref_guesture_swipe_up" wins over both.
         */
        @JvmStatic
        fun getGestureSwipeUp(context: Context): Int {
            val desktopEditModeStyle = getDesktopEditModeStyle(context)
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            val revealResult =
                if (desktopEditModeStyle == 2 || desktopEditModeStyle == 4 || desktopEditModeStyle == 3) "4"
                else {
                    val drawable: BitmapDrawable? = Launcher.cachedDrawable
                    "8"
                }
            return sharedPref.getString("pref_guesture_swipe_up", revealResult)!!.toInt()
        }

        @JvmStatic
        fun getGestureTwoFingersDown(context: Context): Int =
            getPreference(context, "pref_guesture_two_fingers_down", "0").toInt()

        @JvmStatic
        fun getGestureTwoFingersRotateCcw(context: Context): Int =
            getPreference(context, "pref_guesture_two_fingers_rotate_ccw", "0").toInt()

        @JvmStatic
        fun getGestureTwoFingersRotateCw(context: Context): Int =
            getPreference(context, "pref_guesture_two_fingers_rotate_cw", "0").toInt()

        @JvmStatic
        fun getGestureTwoFingersUp(context: Context): Int =
            getPreference(context, "pref_guesture_two_fingers_up", "0").toInt()

        /** The theme type (the theme screen's tab) stored last; 0 until one is stored. */
        @JvmStatic
        fun getThemeType(context: Context): Int =
            PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_theme_tab_init_type", 0)

        /**
         * Returns the raw stored string, or "" when nothing is stored; it is not split here.
         */
        @JvmStatic
        fun getHiddenApps(context: Context): String {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "")!!
        }

        /**
         * True only when the stored orientation equals entry 1, 2 or 3 of
         * R.array.pref_drawer_slide_orientation_values and is not the literal "Horizontal"; entry
         * 0 never counts as vertical.
         */
        @JvmStatic
        fun isDrawerVerticalSlide(context: Context): Boolean {
            val slideOrientation = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_slide_orientation", "Horizontal")!!

            // Indexes 1 to 3 are read directly, so this array resource needs at least four entries
            // or the lookup throws ArrayIndexOutOfBoundsException.
            val pref_drawer_slide_orientation_values =
                context.resources.getStringArray(R.array.pref_drawer_slide_orientation_values)

            val isVertical =
                (TextUtils.equals(pref_drawer_slide_orientation_values[1], slideOrientation)
                        || TextUtils.equals(pref_drawer_slide_orientation_values[2], slideOrientation)
                        || TextUtils.equals(pref_drawer_slide_orientation_values[3], slideOrientation))
            // Example: with nothing stored the value is "Horizontal", so this second test returns
            // false even if an array entry matched it.
            return isVertical && !TextUtils.equals("Horizontal", slideOrientation)
        }

        /**
         * The key is built by adding "_shortcut_intent"; with nothing stored the result is the URI
         * form, from Intent.toURI, of an explicit Intent for the Launcher activity.
         */
        @JvmStatic
        fun getShortcutIntentUri(context: Context, key: String): String =
            getPreference(context, key + "_shortcut_intent", Intent(context, Launcher::class.java).toURI())

        @JvmStatic
        fun getShowBadgeApps(context: Context): String =
            getPreference(context, "pref_show_badge_app", "")

        /**
         * Reads "pref_icon_scale", a key separate from the desktop, drawer and folder scale keys
         * below; 1.0 when absent.
         */
        @JvmStatic
        fun getIconScale(context: Context): Float {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            return sharedPref.getFloat("pref_icon_scale", 1.0f)
        }

        /**
         * Reads the preference only while cachedThemePackage is empty. After the first non-empty
         * read, later writes to "pref_theme_package_name" are not seen until the cache is reset to
         * "".
         */
        @JvmStatic
        fun getThemePackageName(context: Context): String {
            if (TextUtils.isEmpty(cachedThemePackage))
                cachedThemePackage =
                    getPreference(context, "pref_theme_package_name", "com.s22.launcher.androidL")
            return cachedThemePackage
        }

        /**
         * Dispatches on the exact key. Missed-call and unread-SMS counts fall back to the stored
         * dock defaults, which themselves fall back to fixed ';'-terminated two-field strings, and
         * the Gmail count has its own fixed fallback. Gesture string keys fall back to null, and
         * any unrecognised key returns null.
         */
        @JvmStatic
        fun getGestureOrCountString(context: Context, key: String): String? {
            if (key.equals("pref_more_missed_call_count_string"))
                return getPreference(
                    context,
                    "pref_more_missed_call_count_string",
                    getMissedCallDockDefault(context)
                )
            else if (key.equals("pref_more_unread_sms_count_string"))
                return getPreference(
                    context,
                    "pref_more_unread_sms_count_string",
                    getUnreadSmsDockDefault(context)
                )
            else if (key.equals("pref_more_unread_gmail_count_string"))
                return getPreference(
                    context,
                    "pref_more_unread_gmail_count_string",
                    "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;"
                )
            else if (key.equals("pref_guesture_swipe_down_string"))
                // Gesture string reads go straight to the default preferences with a null
                // fallback, so callers must handle null when that gesture was never set.
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_swipe_down_string", null)
            else if (key.equals("pref_guesture_swipe_up_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_swipe_up_string", null)
            else if (key.equals("pref_guesture_pinch_in_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_pinch_in_string", null)
            else if (key.equals("pref_guesture_pinch_out_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_pinch_out_string", null)
            else if (key.equals("pref_guesture_desktop_double_tap_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_desktop_double_tap_string", null)
            else if (key.equals("pref_guesture_long_press_menu_button_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_guesture_long_press_menu_button_string",
                    null
                )
            else if (key.equals("pref_guesture_two_fingers_up_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_up_string", null)
            else if (key.equals("pref_guesture_two_fingers_down_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_guesture_two_fingers_down_string", null)
            else if (key.equals("pref_guesture_two_fingers_rotate_ccw_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_guesture_two_fingers_rotate_ccw_string",
                    null
                )
            else if (key.equals("pref_guesture_two_fingers_rotate_cw_string"))
                return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_guesture_two_fingers_rotate_cw_string",
                    null
                )

            return null
        }

        /**
         * Writes through PrefsHelper for the keys it recognises. Any other key is ignored without
         * error, including "pref_more_unread_gmail_count_string", which getGestureOrCountString
         * does read. A null value is handed to PrefsHelper unchanged.
         */
        @JvmStatic
        fun setGestureOrCountString(context: Context, value: String?, key: String) {
            if (key.equals("pref_more_missed_call_count_string")) {
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_missed_call_count_string", value)
                // Also ticks the matching checkbox held as a static on NotificationPreFragment, so
                // this branch, like the SMS one below, needs that preference object to exist when
                // called.
                NotificationPreFragment.missedCallPref.setChecked(true)
            } else if (key.equals("pref_more_unread_sms_count_string")) {
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_unread_sms_count_string", value)
                NotificationPreFragment.unreadSmsPref.setChecked(true)
            } else if (key.equals("pref_guesture_swipe_down_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_swipe_down_string", value)
            else if (key.equals("pref_guesture_swipe_up_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_swipe_up_string", value)
            else if (key.equals("pref_guesture_pinch_in_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_pinch_in_string", value)
            else if (key.equals("pref_guesture_pinch_out_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_pinch_out_string", value)
            else if (key.equals("pref_guesture_desktop_double_tap_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_desktop_double_tap_string", value)
            else if (key.equals("pref_guesture_long_press_menu_button_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_long_press_menu_button_string", value)
            else if (key.equals("pref_guesture_two_fingers_up_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_two_fingers_up_string", value)
            else if (key.equals("pref_guesture_two_fingers_down_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_two_fingers_down_string", value)
            else if (key.equals("pref_guesture_two_fingers_rotate_ccw_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_two_fingers_rotate_ccw_string", value)
            else if (key.equals("pref_guesture_two_fingers_rotate_cw_string"))
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_guesture_two_fingers_rotate_cw_string", value)
        }

        /**
         * Fallback for the missed-call count string; setMissedCallDockDefault changes it and then
         * broadcasts.
         */
        @JvmStatic
        fun getMissedCallDockDefault(context: Context): String =
            getPreference(context, "pref_more_missed_call_count_dock_default", "com.android.contacts;com.android.contacts.activities.DialtactsActivity;")

        @JvmStatic
        fun getUnreadSmsDockDefault(context: Context): String =
            getPreference(context, "pref_more_unread_sms_count_dock_default", "com.android.mms;com.android.mms.ui.ConversationList;")

        @JvmStatic
        fun getIconLabelColor(context: Context): Int =
            getPreference(context, "pref_desktop_icon_label_color", Color.WHITE)

        @JvmStatic
        fun getDrawerIconScale(context: Context): Float =
            getPreference(context, "pref_drawer_icon_scale", 1.0f)

        @JvmStatic
        fun getDrawerIconLabelColor(context: Context): Int =
            getPreference(context, "pref_drawer_icon_label_color", Color.WHITE)

        @JvmStatic
        fun getDrawerSlideOrientation(context: Context): String =
            getPreference(context, "pref_drawer_slide_orientation", "Horizontal")

        @JvmStatic
        fun setDrawerQuickAZBar(context: Context, show: Boolean) =
            PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context), "pref_drawer_enable_quick_A_Z_bar", show)

        /**
         * For three package names the stored value is ignored and the fixed four-group string is
         * returned. Otherwise the value comes from a separate preferences file,
         * "drawer_groups_shared_preferences", opened with MODE_MULTI_PROCESS, not from the default
         * preferences.
         */
        @JvmStatic
        fun getDrawerGroups(context: Context): String {
            if (TextUtils.equals(
                    "com.note8launcher.galaxy.launcher",
                    context.packageName
                ) || TextUtils.equals("com.welrovan.o.plus", context.packageName)
                || TextUtils.equals("com.welrovan.s.plus", context.packageName)
            ) {
                // The encoding is four records of four ';'-terminated fields each: a key, a label
                // and two numeric fields.
                return "GROUP1;Group1;0;1;GROUP2;Group2;0;1;GROUP3;Group3;0;1;GROUP4;Group4;0;1;"
            }
            val sharedPref =
                context.getSharedPreferences(
                    "drawer_groups_shared_preferences",
                    Context.MODE_MULTI_PROCESS
                )
            return sharedPref.getString(
                "pref_drawer_groups_enable",
                "GROUP1;Group1;0;1;GROUP2;Group2;0;1;GROUP3;Group3;0;1;GROUP4;Group4;0;1;"
            )!!
        }

        /**
         * Must write the same file and key that getDrawerGroups reads. apply updates the in-memory
         * copy at once and writes to disk in the background, so a read in this process right after
         * the broadcast already sees the new value.
         */
        @JvmStatic
        fun setDrawerGroups(context: Context, groupKeys: String) {
            val pref: android.content.SharedPreferences =
                context.getSharedPreferences(
                    "drawer_groups_shared_preferences",
                    Context.MODE_MULTI_PROCESS
                )
            pref.edit().putString("pref_drawer_groups_enable", groupKeys).apply()
            // setPackage limits delivery to receivers in one package, so listeners in other apps
            // don't get this action.
            context.sendBroadcast(Intent("com.s22.launcher.ACTION_GROUPS_CHANGE").setPackage("com.s22launcher.galaxy.launcher"));
        }

        /**
         * Stores the fallback used by getUnreadSmsDockDefault and, through it, by the unread SMS
         * count string. It then broadcasts ACTION_UPDATE_UNREAD to the same single package.
         */
        @JvmStatic
        fun setUnreadSmsDockDefault(context: Context, value: String) {
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_unread_sms_count_dock_default", value)
            context.sendBroadcast(Intent("com.s22.launcher.ACTION_UPDATE_UNREAD").setPackage("com.s22launcher.galaxy.launcher"))
        }

        /**
         * Same pattern as setUnreadSmsDockDefault, for the missed-call fallback read by
         * getMissedCallDockDefault.
         */
        @JvmStatic
        fun setMissedCallDockDefault(context: Context, value: String) {
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_more_missed_call_count_dock_default", value)
            context.sendBroadcast(Intent("com.s22.launcher.ACTION_UPDATE_UNREAD").setPackage("com.s22launcher.galaxy.launcher"))
        }

        @JvmStatic
        fun getDesktopIconScale(context: Context): Float =
            getPreference(context, "pref_desktop_icon_scale", 1.0f)

        @JvmStatic
        fun getFolderIconScale(context: Context): Float =
            getPreference(context, "pref_folder_icon_scale", 1.0f)

        @JvmStatic
        fun getPrivateFolderApps(context: Context): String =
            getPreference(context, "pref_common_enable_private_folder_apps", "")

        @JvmStatic
        fun getGuestHiddenApps(context: Context): String =
            getPreference(context, "pref_common_set_hidden_apps_for_guest_mode", "")

        @JvmStatic
        fun getDockIconSize(context: Context): Float =
            getPreference(context, "pref_dock_icon_size", 1.0f)

        @JvmStatic
        fun isPersistentSearchBar(context: Context): Boolean =
            getPreference(context, "pref_persistent_search_bar", false)

        /**
         * Writes through PrefsHelper, while isPersistentSearchBar reads the default preferences
         * directly.
         */
        @JvmStatic
        fun setPersistentSearchBar(context: Context, show: Boolean) =
            PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context), "pref_persistent_search_bar", show)

        /**
         * Maps the stored name to a code: "system" 0, "slide up" 1, "circle" 2, "ripple" 3. An
         * absent key reads as "system", and any other string, such as "fade", also yields 0.
         */
        @JvmStatic
        fun getAppOpenAnimation(launcher: Launcher): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(launcher)
            val value = prefs.getString("pref_theme_app_open_animation", "system")
            return if ("system".equals(value)) 0
            else if ("slide up".equals(value)) 1
            else if ("circle".equals(value)) 2
            else if ("ripple".equals(value)) 3
            else 0
        }

        /**
         * commit writes synchronously before returning; its boolean result is not passed on to the
         * caller.
         */
        @JvmStatic
        fun putIntPreference(context: Context, prefName: String, value: Int) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(prefName, value)
                .commit()
        }

        /**
         * Returns 0 for an absent key, which is the last fallback of the drawer grid getters
         * below.
         */
        @JvmStatic
        fun getIntPreference(context: Context, prefName: String): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getInt(prefName, 0)
        }

        /**
         * Stored as a string like the gesture values; two pages when absent.
         */
        @JvmStatic
        fun getDockPages(context: Context): Int =
            getPreference(context, "pref_dock_pages", "2").toInt()


        /**
         * Two-level fallback: if "pref_dock_width_margin" is absent, the stored default margin is
         * used, and if that is absent too, -1. The default is parsed to Int and turned back into a
         * string to fit the String overload. Example: only the default key set to "12" gives 12,
         * and nothing set gives -1.
         */
        @JvmStatic
        fun getDockWidthMargin(context: Context): Int =
            getPreference(
                context,
                "pref_dock_width_margin",
                "" + getPreference(context, "pref_dock_width_margin_default", "-1").toInt()
            ).toInt()

        /**
         * The fallback colour is the hotseat_bg colour resource, resolved through
         * ContextCompat.getColor.
         */
        @JvmStatic
        fun getDockBackgroundColor(context: Context): Int =
            getPreference(
                context,
                "pref_dock_background_color",
                ContextCompat.getColor(context, R.color.hotseat_bg)
            )


        /**
         * val fixes only the reference. The two array slots stay writable by any caller, Java
         * included, and a change is seen everywhere this field is read.
         */
        @JvmField
        val DEFAULT_GRID_SIZES = intArrayOf(4, 4)

        /**
         * PrefsHelper.putInt takes the value first, then the preferences name and key, unlike
         * putString, whose value comes last.
         */
        @JvmStatic
        fun setDefaultHomeScreenPage(value: Int, context: Context) =
            PrefsHelper.getInstance(context).putInt(value, PrefsHelper.getPrefsName(context), "pref_default_home_screen_page")


        /**
         * A FLAT fold state uses its own column key with a default of 6. Otherwise the stored
         * column count is used. It falls back to a stored default under
         * "pref_drawer_grid_cloumn_sizepref_default_size", and to 0 if neither exists, so callers
         * may receive 0.
         */
        @JvmStatic
        fun getDrawerGridColumns(context: Context): Int {

            return if (AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT) {
                PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_grid_column_fold_size", 6);
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    "pref_drawer_grid_cloumn_size",
                    getIntPreference(context, "pref_drawer_grid_cloumn_sizepref_default_size")
                );

            }

        }

        /**
         * Same fallback chain as the unfolded column count, with no separate key for the FLAT
         * state.
         */
        @JvmStatic
        fun getDrawerGridRows(context: Context): Int =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_grid_row_size",
                getIntPreference(context, "pref_drawer_grid_row_sizepref_default_size")
            )

        /**
         * The count is stored as a string under a flat or non-flat key chosen from the current
         * fold state. Both the missing-key default and the catch fall back to
         * R.integer.config_dock_num. A stored "abc" (NumberFormatException) or a non-string value
         * under the key (ClassCastException) therefore yields the resource count.
         */
        @JvmStatic
        fun getDockCount(context: Context): Int {
            try {
                val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val isFold: Boolean =
                    AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT
                return sharedPreferences.getString(
                    if (isFold) "pref_dock_icons_flat" else "pref_dock_icons",
                    "" + context.resources.getInteger(R.integer.config_dock_num)
                )!!.toInt()
            } catch (e: Exception) {
                return context.resources.getInteger(R.integer.config_dock_num)
            }
        }

        /**
         * Page id 1000 delegates to getDockCount. Ids 1100 and 1200 read the second and third key
         * sets with their own config resources and the same catch-and-fall-back handling. Any
         * other id returns 1 without touching preferences.
         */
        @JvmStatic
        fun getDockCountForPage(context: Context, pageId: Long): Int {
            return if (pageId == 1000L) getDockCount(context)
            else if (pageId == 1100L) {
                try {
                    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val isFold: Boolean =
                        AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT
                    return sharedPreferences.getString(
                        if (isFold) "pref_second_dock_icons_flat" else "pref_second_dock_icons",
                        "" + context.resources.getInteger(R.integer.config_second_dock_num)
                    )!!.toInt()
                } catch (e: Exception) {
                    return context.resources.getInteger(R.integer.config_second_dock_num)
                }
            } else if (pageId == 1200L) {
                try {
                    val sharedPreferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context)
                    val isFold: Boolean =
                        if (AdRequestBuilder.foldingFeature != null) AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT else false
                    return sharedPreferences.getString(
                        if (isFold) "pref_third_dock_icons_flat" else "pref_third_dock_icons",
                        "" + context.resources.getInteger(R.integer.config_third_dock_num)
                    )!!.toInt()
                } catch (e: Exception) {
                    return context.resources.getInteger(R.integer.config_third_dock_num)
                }
            } else 1

        }

        /**
         * Writes under whichever key matches the fold state at the time of the call, so a count
         * set while FLAT is read back only while FLAT. The count is stored as a string to match
         * getDockCountForPage, and page ids other than 1000, 1100 and 1200 are ignored.
         */
        @JvmStatic
        fun setDockIconCount(context: Context, pageId: Long, dockCount: Int) {

            if (pageId == 1000L) {
                val isFold: Boolean =
                    AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), if (isFold) "pref_dock_icons_flat" else "pref_dock_icons", "" + dockCount)
            } else if (pageId == 1100L) {
                val isFold: Boolean =
                    AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), if (isFold) "pref_second_dock_icons_flat" else "pref_second_dock_icons", "" + dockCount)
            } else if (pageId == 1200L) {
                val isFold: Boolean =
                    AdRequestBuilder.foldingFeature != null && AdRequestBuilder.foldingFeature?.state == FoldingFeature.State.FLAT
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), if (isFold) "pref_third_dock_icons_flat" else "pref_third_dock_icons", "" + dockCount)
            }

        }

        /**
         * Stored as a numeric string; setAppsSortNewSecond writes "" + value, which keeps this
         * toInt read valid.
         */
        @JvmStatic
        fun getAppsSortNewSecond(context: Context): Int = getPreference(context, "pref_apps_sort_new_second", "0").toInt()

        @JvmStatic
        fun setAppsSortNewSecond(newSecond: Int, context: Context) =
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_apps_sort_new_second", "" + newSecond)

        @JvmStatic
        fun getUnlockPattern(context: Context): String =
            getPreference(context, "pref_common_change_unlock_pattern", "")

        @JvmStatic
        fun getThemeFileName(context: Context): String =
            getPreference(context, "theme_file_name", "")

        /**
         * A null path is stored as "", which getThemeFileName also returns when nothing is stored,
         * so the two cases read the same.
         */
        @JvmStatic
        fun setThemeFileName(context: Context, filePath: String?) =
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "theme_file_name", filePath ?: "")

        // Preference Manager helpers
        private fun getPreference(context: Context, preferenceKey: String, defaultValue: String) =
            PreferenceManager.getDefaultSharedPreferences(context).getString(preferenceKey, defaultValue)!!

        /**
         * The typed getPreference overloads wrap the default preferences with a per-call fallback.
         * Each throws ClassCastException if the key holds another type, such as an Int read
         * through this Float overload. The String overload's !! holds because its non-null default
         * comes back when the key is absent.
         */
        private fun getPreference(context: Context, preferenceKey: String, defaultValue: Float) =
            PreferenceManager.getDefaultSharedPreferences(context).getFloat(
                preferenceKey,
                defaultValue
            )

        private fun getPreference(context: Context, preferenceKey: String, defaultValue: Int) =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(preferenceKey, defaultValue)

        private fun getPreference(context: Context, preferenceKey: String, defaultValue: Boolean) =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                preferenceKey,
                defaultValue
            )

        /**
         * Each page id gets its own key, so pageId 3 reads "pref_folder_background_color_3".
         * PrefsHelper.getInt takes the default first, then the name and key. The default is the
         * folder_background_color_default resource, read through PrefsHelper's own context.
         */
        @JvmStatic
        fun getFolderBackgroundColor(context: Context, pageId: Long): Int {
            val prefsHelper = PrefsHelper.getInstance(context)
            val userKey = PrefsHelper.getPrefsName(context)
            val key = "pref_folder_background_color_" + pageId
            return prefsHelper.getInt(
                (prefsHelper.context as Context).resources.getInteger(
                    R.color.folder_background_color_default
                ), userKey, key
            )
        }

        /**
         * Writes the key that getFolderPreviewStyleId reads, so the string must be one of the
         * names it maps, or the id comes out as 0.
         */
        @JvmStatic
        fun setFolderPreviewStyle(context: Context, previewStyle: String) =
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_key_folder_preview_style", previewStyle)

        /**
         * Maps the stored style name to an id: "stack" 0, "fan" 1, "grid2" 2, "grid2x3" 3, "grid3"
         * 4, "line" 5, "clip" 6. An absent key reads as "grid2" and yields 2, while an unknown
         * name yields 0, the same as "stack".
         */
        @JvmStatic
        fun getFolderPreviewStyleId(context: Context): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val drawable: BitmapDrawable? = Launcher.cachedDrawable
            val value = prefs.getString("pref_key_folder_preview_style", "grid2")
            return if ("stack".equals(value)) 0
            else if ("fan".equals(value)) 1
            else if ("grid2".equals(value)) 2
            else if ("grid2x3".equals(value)) 3
            else if ("grid3".equals(value)) 4
            else if ("line".equals(value)) 5
            else if ("clip".equals(value)) 6
            else 0
        }

        @JvmStatic
        fun setFolderPreviewBackground(context: Context, background: String) =
            PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_key_folder_preview_background", background)

        /**
         * Unlike the other gesture getters, pinch-in defaults to 8.
         */
        @JvmStatic
        fun getPinchInGesture(context: Context): Int =
            getPreference(context, "pref_guesture_pinch_in", "8").toInt()

        /**
         * Pure mapping from a transition name to an effect code, with no preference access.
         * Unknown names get 4097, the same as "Standard", and "None" gets 4096. The codes do not
         * run continuously (CubeIn 4105, CubeOut 4112, Flip 4114), so one can't be derived from
         * another by adding an offset.
         */
        @JvmStatic
        fun getPageTransitionEffect(pageTransition: String): Int {
            return if ("Standard" == pageTransition) 4097
            else if ("Tablet" == pageTransition) 4098
            else if ("ZoomIn" == pageTransition) 4099
            else if ("ZoomOut" == pageTransition) 4100
            else if ("RotateUp" == pageTransition) 4101
            else if ("RotateDown" == pageTransition) 4102
            else if ("CylinderIn" == pageTransition) 4103
            else if ("CylinderOut" == pageTransition) 4104
            else if ("CubeIn" == pageTransition) 4105
            else if ("CubeOut" == pageTransition) 4112
            else if ("Flip" == pageTransition) 4114
            else if ("Stack" == pageTransition) 4115
            else if ("Accordian" == pageTransition) 4116
            else if ("Wave" == pageTransition) 4117
            else if ("InAndOut" == pageTransition) 4118
            else if ("TouchWiz" == pageTransition) 4119
            else if ("None" == pageTransition) 4096
            else 4097
        }

        /**
         * When AppUtils.isCollectionNotEmpty rejects the set, the key is removed through
         * PrefsHelper. Otherwise the set is written straight to the default preferences with
         * apply.
         */
        @JvmStatic
        fun setSortFolderSet(context: Context, set: Set<String>?) {
            if (!AppUtils.isCollectionNotEmpty(set)) PrefsHelper.getInstance(context).remove(PrefsHelper.getPrefsName(context), "pref_sort_folder_set")
            else PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("pref_sort_folder_set", set).apply()
        }

        /**
         * Stored as a string and parsed; with nothing stored this returns 2, which
         * getGestureSwipeUp counts among the styles that give a default of 4.
         */
        @JvmStatic
        fun getDesktopEditModeStyle(context: Context) =
            getPreference(context, "pref_desktop_editmode_style", "2").toInt()

        /**
         * Builds one string of entries joined by ';'. Each entry is the flattened component name,
         * then '#', then the user's serial number from UserManager. Example: two items give
         * "p/.A#0;q/.B#10", and an empty list stores "".
         */
        @JvmStatic
        fun saveSideBarFavorites(activity: BaseActivity, favApps: ArrayList<*>) {
            val sb = StringBuilder()

            for (item in favApps) {
                // Each element must be a ComponentKey or the cast throws ClassCastException; the
                // cast also smart-casts item for the user lookup below.
                val cn = (item as ComponentKey).componentName
                // The separator goes before every entry but the first, so the string has no
                // trailing ';', unlike the drawer group encoding.
                if (sb.isNotEmpty()) sb.append(";")

                // getSerialNumberForUser turns the item's UserHandle into a long that can be
                // written into the string; the user service is looked up again for each item.
                sb.append(cn.flattenToString() + "#" + (activity.getSystemService(Context.USER_SERVICE) as UserManager).getSerialNumberForUser(item.user.user))

            }
            PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_side_bar_favorite_app_pkg", sb.toString())
        }

        /**
         * The side menu's style, as its card loader (SidebarTask) reads it: "pref_sidebar_style",
         * by default the resource's "Default"; the reset removes it.
         */
        @JvmStatic
        fun getSidebarConfig(context: Context): String =
            getPreference(context, "pref_sidebar_style", context.resources.getString(R.string.pref_sidebar_style_default))

        @JvmStatic
        fun isDesktopLocked(context: Context) =
            getPreference(context, "pref_desktop_lock_desktop", false)

        @JvmStatic
        fun isHideNotificationBar(context: Context) =
            getPreference(context, "pref_desktop_hide_notification_bar", false);


        /**
         * A System.currentTimeMillis timestamp checked by isWithinRecentWindow; -1 means no time
         * is recorded.
         */
        @JvmField
        var lastActiveTimeMillis = -1L

        // True while less than five minutes have passed since lastActiveTimeMillis; resets it otherwise
        @JvmStatic
        fun isWithinRecentWindow(): Boolean {
            // Example: a timestamp four minutes old returns true. One six minutes old clears the
            // field to -1 and returns false, so later calls return false until it is set again.
            // The bound is inclusive, so exactly 300000 ms still counts.
            if (lastActiveTimeMillis == -1L) return false
            else if (System.currentTimeMillis() - lastActiveTimeMillis <= 5 * 60 * 1000) return true
            else {
                lastActiveTimeMillis = -1L
                return false
            }
        }

        /**
         * Returns "pref_search_bar_background" from the default preferences, or 1 when absent.
         */
        @JvmStatic
        fun getSearchBarBackground(context: Context): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (TextUtils.equals("com.s22launcher.galaxy.launcher", "com.welrovan.o.plus")) {
                return prefs.getInt("pref_search_bar_background", 1)
            }
            return prefs.getInt("pref_search_bar_background", 1)
        }
    }
}
