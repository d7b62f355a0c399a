/*
 * Base preference fragment that inflates a shared list layout, keeps its own hidden or shown state
 * across recreation, and routes clicks on preferences that name a fragment to the hosting
 * activity. onSaveInstanceState records isHidden(), and onCreate reads that flag back to hide or
 * show itself in a new transaction. mContext is filled in onCreate for subclasses to use.
 */
package com.s22.launcher.setting.fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.s22launcher.galaxy.launcher.R;

public class BasePreFragment extends PreferenceFragment {

    public BasePreFragment() {
    }

    /**
     * Returns the title stored under :android:show_fragment_title in the arguments. It falls back
     * to app_name when there are no arguments or the title is null or empty.
     */
    public String getTitle() {
        Bundle b = this.getArguments();
        if (b != null) {
            String s = b.getString(":android:show_fragment_title");
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Only a recreated fragment has saved state; a fresh one skips this step and keeps its
        // default visibility.
        if (savedInstanceState != null) {
            boolean b = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (b) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pref_layout_list_fragment_material,container,false);
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A preference that declares a fragment is handed to the activity when the activity
        // implements OnPreferenceStartFragmentCallback, and the activity's return value becomes
        // the click result. Otherwise the default PreferenceFragment handling runs.
        if (preference.getFragment() != null
                && this.getActivity() instanceof OnPreferenceStartFragmentCallback) {
            return  ((OnPreferenceStartFragmentCallback)this.getActivity())
                    .onPreferenceStartFragment(this, preference);
        } else {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves only the hidden flag, which onCreate reads back when the fragment is recreated.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    // The int argument is not used.
    public BasePreFragment(int i) {
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Set from getActivity() in onCreate, so it is null until then. Subclasses may replace it.
     */
    public Context mContext;
}
