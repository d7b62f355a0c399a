/*
 * Shows an app picker. onCreate reads the preselected apps, title, selection limit and a package
 * filter from the intent. It then copies the global app list, sorts it, drops filtered packages
 * and moves preselected apps to the front. From the remaining titles it builds a first-letter
 * index for the RulerView, then attaches the list adapter and scroll listener, which both receive
 * this activity. sectionIndex maps each ruler entry to the list position where that section
 * starts.
 */
package com.welrovan.select.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.view.RulerView;
import com.midelor.compat.ComponentKey;
import com.s22.launcher.SwitchComparator;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.model.apps.ShortcutInfo2;
import app.model.apps.TransliteratorManager;

import app.ui.layout.AppConfig;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import compat.UserHandleCompat;

import app.select.ui.ChoseAppsButtonListener;
import app.select.ui.RulerScrollListener;
import app.select.ui.AppListAdapter;

public class ChoseAppsActivity extends BaseCompatActivity {
    public static final int DEFAULT_MODE;
    /**
     * A working copy of the global app list; onDestroy clears it and sets it to null.
     */
    public ArrayList allApps;
    public RecyclerView appList;
    public LinearLayout buttonLayout;
    public String title;
    public RulerView rulerView;
    /**
     * Matched against ComponentKey values built from each app's component and user.
     */
    public ArrayList selectedApps;
    /**
     * "1" marks the preselected block at position 0; each letter maps to its first list index.
     */
    public final HashMap sectionIndex = new HashMap();
    /**
     * Unlimited unless the intent supplies extra_max_select.
     */
    public int maxSelect = Integer.MAX_VALUE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // setContentView also runs the base class toolbar setup, so getSupportActionBar below
        // returns that toolbar.
        setContentView(R.layout.lib_applist_activity);
        findViewById(R.id.top_app_list_view);
        AppConfig.installInsetsListener(getWindow().getDecorView());
        Intent intent = getIntent();
        if (intent != null) {
            this.selectedApps = intent.getParcelableArrayListExtra("extra_selected_apps");
            this.title = intent.getStringExtra("extra_activity_title");
            this.maxSelect = intent.getIntExtra("extra_max_select", this.maxSelect);
        }

        this.appList = findViewById(R.id.rv);
        this.buttonLayout = findViewById(R.id.button_layout);
        this.rulerView = findViewById(R.id.ruler_view);
        this.rulerView.activity = this;
        if (this.title != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.title);
            }
        }
        this.buttonLayout.setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.done)).setOnClickListener(new ChoseAppsButtonListener(this, 0));
        ((Button)findViewById(R.id.cancel)).setOnClickListener(new ChoseAppsButtonListener(this, 1));
        if (this.allApps == null) {
            ArrayList arrayList = ShortcutInfo2.instances;
            ArrayList arrayList2;
            // The shared list is cloned under its own lock, so later sorting and removal change
            // only this shallow copy, not ShortcutInfo2.instances.
            synchronized (arrayList) {
                arrayList2 = (ArrayList) arrayList.clone();
            }
            this.allApps = arrayList2;
        }
        // The section scan records only the first index of each key, so its positions rely on the
        // order produced here.
        Collections.sort(this.allApps, new SwitchComparator(11));
        String extra_filter_pkgs = getIntent().getStringExtra("extra_filter_pkgs");
        // The filter is a substring test on the whole extra; with "com.foo.bar,com.baz", apps in
        // com.foo.bar, com.baz and also com.foo are removed.
        if (!TextUtils.isEmpty(extra_filter_pkgs)) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator = this.allApps.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // Matches are collected and removed after the loop, so the list is not
                    // modified while being iterated.
                    this.allApps.removeAll(arrayList);
                    break;
                }
                ShortcutInfo2 appInfo = (ShortcutInfo2) iterator.next();
                ComponentName componentName = appInfo.componentName;
                if (componentName != null && extra_filter_pkgs.contains(componentName.getPackageName())) {
                    Objects.toString(appInfo.componentName);
                    arrayList.add(appInfo);
                }
            }
        }
        ArrayList selected = new ArrayList();
        Iterator iterator = this.allApps.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ShortcutInfo2 appInfo = (ShortcutInfo2) iterator.next();
                // Apps with a null intent are never treated as preselected.
                if (appInfo.intent != null && this.selectedApps.contains(new ComponentKey(appInfo.componentName, UserHandleCompat.of(appInfo.userHandle)))) {
                    selected.add(appInfo);
                }
            } else {
                // Preselected apps move to the front, keeping their sorted order.
                this.allApps.removeAll(selected);
                this.allApps.addAll(0, selected);
                ArrayList arrayList2 = new ArrayList();
                this.sectionIndex.clear();
                this.sectionIndex.put("1", 0);
                // Scanning starts after the preselected block; with 3 selected apps and "Alpha" at
                // index 3, key "A" maps to 3.
                for (int i = selected.size(); i < this.allApps.size(); i++) {
                    String str = TransliteratorManager.getInstance().transliterate(((ShortcutInfo2) this.allApps.get(i)).title).toUpperCase();
                    if (!TextUtils.isEmpty(str)) {
                        char c = str.charAt(0);
                        // Titles starting with anything other than a Latin letter share one "#"
                        // section, recorded at the first such index.
                        if (c < 'A' || c > 'Z') {
                            if (c < 'a' || c > 'z') {
                                if (!arrayList2.contains("#")) {
                                    arrayList2.add("#");
                                    this.sectionIndex.put("#", i);
                                }
                                continue;
                            }
                        }
                    }
                    // Here the first letter of the transliterated title is used as the key, so
                    // each letter becomes one ruler entry.
                    String key = TextUtils.isEmpty(str) ? str : str.substring(0, 1);
                    if (!arrayList2.contains(key)) {
                        arrayList2.add(key);
                        this.sectionIndex.put(key, i);
                    }
                }
                // Letters follow first-seen order after the leading "1", e.g. "1ABC#".
                StringBuilder sb = new StringBuilder("1");
                for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                    sb.append((String) arrayList2.get(i2));
                }

                // Reset the side index and spread its letters over the available height
                RulerView ruler = this.rulerView;
                ruler.letters = sb.toString();
                ruler.textPaint.setAlpha(100);
                ruler.firstHighlight = -1;
                ruler.lastHighlight = -1;
                StringBuilder lettersCopy = new StringBuilder().append(ruler.letters);
                ruler.letters = new String(lettersCopy);
                // If the ruler has not been laid out yet, its height is 0, so the gap falls to 0.
                ruler.viewHeight = ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom();
                ruler.totalHeight = ruler.letters.length() * ruler.letterHeight;
                if (ruler.totalHeight < ruler.viewHeight && ruler.letters.length() > 0) {
                    // Example: viewHeight 600 and 10 letters of height 40 give totalHeight 400, so
                    // gap is 20 and totalHeight becomes 600.
                    ruler.gap = (ruler.viewHeight - ruler.totalHeight) / ruler.letters.length();
                    ruler.totalHeight = ruler.viewHeight;
                } else {
                    ruler.gap = 0.0F;
                }
                ruler.invalidate();
                this.appList.setAdapter(new AppListAdapter(this));
                this.appList.setLayoutManager(new LinearLayoutManager(this));
                this.appList.addOnScrollListener(new RulerScrollListener(this));
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the copy is cleared; the shared instances list keeps its entries.
        this.allApps.clear();
        this.allApps = null;
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics session for this screen starts and stops with
        // visibility.
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
