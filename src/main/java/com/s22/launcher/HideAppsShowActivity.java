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

    public static void startForResult(Activity activity, int requestType) {
        Intent intent = new Intent(activity, HideAppsShowActivity.class);
        intent.putExtra("request_type", requestType);
        activity.startActivityForResult(intent, requestType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestType = getIntent().getIntExtra("request_type", 1001);
        hiddenPkgs = app.prefs.PrefHelper.getHiddenApps(this);
        PackageManager pm = getPackageManager();
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (String pkg : TextUtils.split(hiddenPkgs, ";")) {
            if (TextUtils.isEmpty(pkg) || pm.getLaunchIntentForPackage(pkg) == null) {
                continue;
            }
            CharSequence label = pkg;
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(info);
            } catch (PackageManager.NameNotFoundException e) {
            }
            packages.add(pkg);
            labels.add(label);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent launch = getPackageManager().getLaunchIntentForPackage(packages.get(position));
            if (launch != null) {
                startActivity(launch);
            }
        });
        setContentView(list);
    }
}
