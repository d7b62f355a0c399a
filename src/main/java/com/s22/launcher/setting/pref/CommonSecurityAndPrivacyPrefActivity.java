/*
 * Hosts the security and privacy settings fragment under a toolbar in an edge-to-edge layout and
 * stores the results of app pickers it launches. onCreate adds the fragment on first creation or
 * finds it again by tag after recreation, and registers a back stack listener; the toolbar home
 * button finishes the activity. onResume and onPause report to the analytics agent, and
 * onActivityResult writes the returned app list string into the launcher preferences under a key
 * chosen by the request code.
 */
package com.s22.launcher.setting.pref;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.s22.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import prefs.PrefsHelper;

import app.ui.layout.AppConfig;

import listener.BackStackListener;

public class CommonSecurityAndPrivacyPrefActivity extends AppCompatActivity {

    /**
     * Request code for launches that expect no result; onActivityResult matches neither branch for
     * it.
     */
    public final static int NO_REQUEST = 0;

    public Toolbar toolbar;
    /**
     * After recreation this comes from the fragment manager by the same tag used when adding.
     */
    public CommonSecurityAndPrivacyPreFragment fragment = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window is configured before content is attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appearence_settings_activity);
        AppConfig.installInsetsListener(getWindow().getDecorView());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        if (savedInstanceState == null) {
            fragment = new CommonSecurityAndPrivacyPreFragment();
            // The fragment is added only on first create; it is restored after a configuration change.
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,
                    "SETTINGS_FRAGMENT").commit();
        } else {
            fragment = (CommonSecurityAndPrivacyPreFragment) getFragmentManager()
                    .findFragmentByTag("SETTINGS_FRAGMENT");
        }

        getFragmentManager().addOnBackStackChangedListener(
                new BackStackListener(this, 0));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 68 stores the picked apps under pref_common_select_application whenever data
        // comes back, whatever the result code; write failures are only logged.
        if (requestCode == 68) {
            if (data != null) {
                String result = data.getStringExtra("intent_key_apps");
                try {
                    PrefsHelper.getInstance(this)
                            .putString(PrefsHelper.getPrefsName(this),
                                    "pref_common_select_application", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 71) {
            // Request 71 stores the guest-mode hidden apps only on RESULT_OK.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("intent_key_apps");
                PrefsHelper.getInstance(this)
                        .putString(PrefsHelper.getPrefsName(this),
                                "pref_common_set_hidden_apps_for_guest_mode", result);
            }
        }
        // Unmatched codes pass straight to super.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
