/*
 * Handles taps on both rows and both radio buttons of the home style preference. It works out
 * desktop-only from the tapped view, keeps the two radios mutually exclusive, and lets the
 * preference's change listener veto the change. Only an accepted change updates the preference's
 * field and writes pref_disable_allapps through PrefsHelper.
 */
package listener;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.s22.launcher.setting.pref.HomeStylePreference;

import prefs.PrefsHelper;

/**
 * The home style rows: a tap on the desktop row or button picks desktop only (no app drawer), on
 * the drawer row or button the app drawer; the choice is stored as pref_disable_allapps.
 */
public final class HomeStyleClickListener implements View.OnClickListener {
    public final HomeStylePreference preference;
    public final ViewGroup drawerRow;
    public final RadioButton drawerRadio;
    public final RadioButton desktopRadio;
    public final ViewGroup desktopRow;

    public HomeStyleClickListener(HomeStylePreference preference, ViewGroup drawerRow, RadioButton drawerRadio,
            RadioButton desktopRadio, ViewGroup desktopRow) {
        this.preference = preference;
        this.drawerRow = drawerRow;
        this.drawerRadio = drawerRadio;
        this.desktopRadio = desktopRadio;
        this.desktopRow = desktopRow;
    }

    @Override
    public void onClick(View v) {
        // Any other tapped view, meaning the drawer row or its radio, selects drawer mode.
        boolean desktopOnly = v == desktopRow || v == desktopRadio;
        // Choosing the current mode again only resyncs the radios, since a tap may have toggled
        // one, without notifying the listener or storing anything.
        if (desktopOnly == preference.desktopOnly) {
            desktopRadio.setChecked(desktopOnly);
            drawerRadio.setChecked(!desktopOnly);
            return;
        }
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // When the listener returns false, the radios go back to the stored value; a preference
        // with no listener accepts every change.
        if (listener != null && !listener.onPreferenceChange(preference, desktopOnly)) {
            desktopRadio.setChecked(preference.desktopOnly);
            drawerRadio.setChecked(!preference.desktopOnly);
            return;
        }
        // The field is updated before the write, so later taps compare against the new choice.
        preference.desktopOnly = desktopOnly;
        desktopRadio.setChecked(desktopOnly);
        drawerRadio.setChecked(!desktopOnly);
        PrefsHelper.getInstance(v.getContext()).putBoolean(PrefsHelper.getPrefsName(v.getContext()),
                "pref_disable_allapps", desktopOnly);
    }
}
