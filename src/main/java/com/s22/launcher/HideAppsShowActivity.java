/*
 * Shows the launchable hidden apps in a list and starts the one tapped, with a footer button for
 * choosing more. The chooser's result (request 33) is written back to "pref_hide_apps" and the
 * list is rebuilt from it. reloadApps fills two parallel lists, package names and labels, and the
 * adapter is built directly on the label list.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The hidden apps screen of the drawer: lists the apps in "pref_hide_apps" (package names each
 * ended by ';') and starts the one tapped.
 */
public class HideAppsShowActivity extends Activity {
    public int requestType;
    public String hiddenPkgs;
    public final ArrayList<String> packages = new ArrayList<>();
    public final ArrayList<CharSequence> labels = new ArrayList<>();
    public ArrayAdapter<CharSequence> adapter;
    /** The apps preselected when request type 1002 opens the app chooser. */
    public final ArrayList<android.content.ComponentName> selectedPkgs = new ArrayList<>();

    /**
     * The request type doubles as the request code, so the caller's onActivityResult receives the
     * same value.
     */
    public static void startForResult(Activity activity, int requestType) {
        Intent intent = new Intent(activity, HideAppsShowActivity.class);
        intent.putExtra("request_type", requestType);
        activity.startActivityForResult(intent, requestType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen behaves as request 1001.
        requestType = getIntent().getIntExtra("request_type", 1001);
        // This must run before setAdapter, because the first call is what creates the adapter.
        reloadApps(false);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes packages, which reloadApps keeps aligned with the labels the
            // adapter shows.
            Intent launch = getPackageManager().getLaunchIntentForPackage(packages.get(position));
            if (launch != null) {
                startActivity(launch);
            }
        });
        android.widget.Button add = new android.widget.Button(this);
        add.setText(com.s22launcher.galaxy.launcher.R.string.select_app_to_hide);
        add.setOnClickListener(new HideAppsClickListener(this, 0));
        list.addFooterView(add);
        setContentView(list);
    }

    /** The app chooser (request 33) returns the packages to hide; they are saved as "pref_hide_apps". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33 && resultCode == RESULT_OK && data != null) {
            StringBuilder hidden = new StringBuilder();
            for (String pkg : data.getStringArrayListExtra("intent_key_apps")) {
                if (!TextUtils.isEmpty(pkg)) {
                    // Empty names are skipped and every kept name is followed by ';', so ["com.a",
                    // "", "com.b"] is saved as "com.a;com.b;".
                    hidden.append(pkg).append(';');
                }
            }
            android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("pref_hide_apps", hidden.toString()).apply();
            reloadApps(true);
            // Tells the caller the hidden list changed.
            setResult(RESULT_OK);
        }
    }

    /** Reads "pref_hide_apps" again into the list; {@code refresh} also redraws it. */
    public void reloadApps(boolean refresh) {
        hiddenPkgs = app.prefs.PrefHelper.getHiddenApps(this);
        packages.clear();
        labels.clear();
        PackageManager pm = getPackageManager();
        for (String pkg : TextUtils.split(hiddenPkgs, ";")) {
            // The trailing ';' leaves an empty last piece, which is skipped. Packages without a
            // launch intent, such as removed apps, are left out.
            if (TextUtils.isEmpty(pkg) || pm.getLaunchIntentForPackage(pkg) == null) {
                continue;
            }
            // If the application info cannot be found, the package name is shown instead.
            CharSequence label = pkg;
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(info);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Both lists grow together here, keeping their indexes matched.
            packages.add(pkg);
            labels.add(label);
        }
        // The adapter holds the labels list itself, so the clear and add calls above change its
        // data. The first call has no list to redraw yet.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        } else if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }
}
