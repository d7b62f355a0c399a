package com.s22.launcher.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import com.s22.launcher.setting.pref.CheckBoxPreference;

import com.s22.launcher.setting.SearchStyleActivity;
import com.s22launcher.galaxy.launcher.R;

/**
 * The search settings: the persistent search bar, the dock search bar (a toast says what changed)
 * and the search bar style screen.
 */
public class SearchPreFragment extends ProfilePreFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_search);
        // The cast is to the launcher's own CheckBoxPreference, so preference_search must declare
        // that type for this key.
        CheckBoxPreference persistent = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
        // The listener is given the checkbox itself so it can read or change its state.
        persistent.setOnPreferenceClickListener(new SearchPreClickListener(this, persistent));
        findPreference("pref_hotseat_search").setOnPreferenceChangeListener(new PrefChangeListener(this, 5));
        // With an intent set, a click starts SearchStyleActivity without any listener.
        findPreference("pref_search_bar_style").setIntent(new Intent(getActivity(), SearchStyleActivity.class));
    }
}
