/*
 * Loads the gesture preference screen and gives every gesture key found in it a click listener
 * carrying that key's position in the key list. openAppChooser starts the app chooser for a
 * preference's key with 0 as its last argument.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;

import com.s22.launcher.gesture.AppChooserActivity;
import com.s22launcher.galaxy.launcher.R;

/**
 * The gesture settings: each gesture opens the app chooser, which writes the chosen action to the
 * gesture's preference.
 */
public class GesturePreFragment extends ProfilePreFragment {
    /**
     * A key's position is the code given to its GesturePrefClickListener, so reordering this array
     * changes which code each gesture gets.
     */
    static final String[] GESTURE_KEYS = {"pref_guesture_swipe_down", "pref_guesture_swipe_up",
            "pref_guesture_pinch_in", "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap",
            "pref_guesture_two_fingers_up", "pref_guesture_two_fingers_down",
            "pref_guesture_two_fingers_rotate_ccw", "pref_guesture_two_fingers_rotate_cw"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gesture);
        for (int i = 0; i < GESTURE_KEYS.length; i++) {
            Preference pref = findPreference(GESTURE_KEYS[i]);
            // A key absent from the XML is skipped instead of crashing, and the other keys keep
            // their own index.
            if (pref != null) {
                pref.setOnPreferenceClickListener(new GesturePrefClickListener(this, i));
            }
        }
    }

    public static void openAppChooser(Activity activity, Preference pref) {
        AppChooserActivity.launch(activity, pref.getKey(), 0);
    }
}
