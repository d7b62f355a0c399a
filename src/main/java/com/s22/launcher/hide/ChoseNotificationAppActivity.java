/*
 * Lets the user pick one app from the launcher's app list and holds the choice as "package;class;"
 * keys in selectedItems. launch stores the extra name in the static extraKey and passes the
 * previous selection under that name, so onCreate can read it back. onCreate seeds selectedItems
 * from that string, copies, filters and sorts the model's app list, and attaches a
 * FontListAdapter. ItemClick replaces the selection with the tapped row and asks the adapter to
 * redraw. The done and cancel buttons get ClickHandler instances with codes 0 and 1.
 */
package com.s22.launcher.hide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.BaseCompatActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import handlers.ClickHandler;
import search.SortComparator;

public class ChoseNotificationAppActivity extends BaseCompatActivity {

    /**
     * Shallow copy of the model's app list, filtered and sorted in onCreate, then cleared and
     * dropped in onDestroy.
     */
    public ArrayList apps;
    public FontListAdapter adapter;
    public ListView appList;
    public LinearLayout buttonLayout;

    public Drawable defaultIcon;

    /**
     * Holds keys in the componentKey format; after ItemClick it holds at most one entry.
     */
    public final ArrayList selectedItems = new ArrayList();
    public String initialSelection;
    /**
     * Static so that launch and the started activity's onCreate use the same extra name; it must
     * be set before onCreate runs, and a later launch with another key overwrites it.
     */
    public static String extraKey;

    public LauncherModel launcherModel;
    public String lastSelection = null;

    /**
     * A row whose title equals the localized set_default string stands for "no app"; picking it
     * leaves the selection empty.
     */
    public final boolean isDefaultLabel(CharSequence charSequence) {
        return charSequence.equals(getString(R.string.set_default));
    }

    /**
     * Example: package com.x with class com.x.Main gives "com.x;com.x.Main;" with the trailing
     * separator, the same shape onCreate rebuilds from the saved string.
     */
    public static String componentKey(AppInfo2 appInfo) {
        return new StringBuffer().append(appInfo.componentName.getPackageName()).append(";")
                .append(appInfo.componentName.getClassName()).append(";").toString();
    }


    public static void launch(Activity schedulingActivity, String last_selection, final String key) {
        Intent i = new Intent(schedulingActivity, ChoseNotificationAppActivity.class);
        extraKey = key;
        i.putExtra(key, last_selection);
        // If the first start throws, the intent is retried once with FLAG_ACTIVITY_NEW_TASK; an
        // exception from the retry propagates to the caller.
        try {
            schedulingActivity.startActivity(i);
        } catch (Exception e) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            schedulingActivity.startActivity(i);
        }
    }


    public void ItemClick(View view) {
        AppInfo2 appInfo = (AppInfo2) view.getTag();
        final ArrayList arrayList = this.selectedItems;
        // Clearing before adding makes the choice single-select.
        arrayList.clear();
        if (!isDefaultLabel(appInfo.title)) {
            arrayList.add(componentKey(appInfo));
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.applist_activity);
        final AppContextHolder holder = AppContextHolder.get(this);
        this.launcherModel = holder.model;
        this.defaultIcon = new android.graphics.drawable.BitmapDrawable(getResources(), holder.iconProvider.getDefaultBitmap(compat.UserHandleCompat.myUserHandle()));
        this.initialSelection = getIntent().getStringExtra(extraKey);
        this.appList = (ListView) findViewById(R.id.appList);
        this.buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        ArrayList arrayList = this.selectedItems;
        arrayList.clear();
        // A null or empty extra leaves nothing selected. Example: "com.x;Main;" splits into
        // ["com.x", "Main"] because Java drops the trailing empty piece, so the loop runs once and
        // adds "com.x;Main;".
        if (this.initialSelection != null && !this.initialSelection.isEmpty()) {
            String[] str = this.initialSelection.split(";");
            for (int i = 0; i < str.length; i += 3) {
                arrayList.add(new StringBuffer().append(str[0]).append(";").append(str[1]).append(";").toString());
            }
        }
        this.buttonLayout.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.done)).setOnClickListener(new ClickHandler(this, 0));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new ClickHandler(this, 1));
        // The clone keeps filterAppList and the sort from changing the shared model list, but the
        // AppInfo2 objects themselves are shared.
        ArrayList clone = (ArrayList) this.launcherModel.mBgDataModel.apps.clone();
        this.apps = clone;
        Launcher.filterAppList(this, clone);
        Collections.sort(this.apps, new SortComparator(this, 2));
        this.adapter = new FontListAdapter(this, 7);
        this.appList.setAdapter(this.adapter);
    }

    public final void onDestroy() {
        super.onDestroy();
        this.initialSelection = null;
        this.apps.clear();
        this.apps = null;
        this.defaultIcon = null;
        this.lastSelection = null;
    }

    public final void onPause() {
        super.onPause();
        // MobclickAgent session tracking; each onPause call here is paired with the onResume call
        // below.
        MobclickAgent.onPause(this);
    }

    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
