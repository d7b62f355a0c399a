package com.s22.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.s22launcher.galaxy.launcher.R;

/**
 * Preference fragment for notification badges: the missed-call and unread-SMS counts shown on
 * the dock icons. The app chosen for each count is saved by PrefHelper.setGestureOrCountString,
 * which then ticks the matching switch here.
 */
public class NotificationPreFragment extends BasePreFragment {

    /**
     * These are static so PrefHelper.setGestureOrCountString can reach them. They point at the
     * most recently created fragment's switches and are null before the first onCreate.
     */
    public static CheckBoxPreference missedCallPref;
    public static CheckBoxPreference unreadSmsPref;
    /** The widget host whose ids the missed-call widget picker is given; made on first use. */
    public android.appwidget.AppWidgetHost appWidgetHostHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_notification);
        missedCallPref = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
        unreadSmsPref = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
    }
}
