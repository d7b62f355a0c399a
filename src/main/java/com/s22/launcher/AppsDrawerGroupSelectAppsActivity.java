/*
 * Edits one app drawer group. onCreate reads the group id, name and keep-apps flag from intent
 * extras, fills the name field and checkbox, and wires Done, Cancel and the keep-apps row to
 * AppsDrawerGroupClickListener with codes 1, 2 and 0. It then starts a LoadAppsTask to fill the
 * list. Row clicks reach ItemClick, which toggles an app's component name in selectedApps and
 * mirrors the state in the row's checkbox; onDestroy empties and drops the lists.
 */
package com.s22.launcher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.launcher.support.TaggedDelegate;
import app.popup.MultiSourceAdapter;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppsDrawerGroupSelectAppsActivity extends BaseCompatActivity {

    public MultiSourceAdapter adapter;

    public LauncherModel model;

    public Drawable defaultIcon;

    public ArrayList allApps;
    /**
     * Holds component names of the chosen apps; ItemClick ignores clicks while this is null.
     */
    public ArrayList selectedApps;

    public ListView appList;

    public EditText groupNameEdit;
    public CheckBox keepAppsCheck;

    public String groupId;

    public TaggedDelegate selectionHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer_group_select_apps);

        final Intent intent = getIntent();
        groupId = intent.getStringExtra("extra_group_id");
        final String name = intent.getStringExtra("extra_group_name");
        // A missing flag defaults to 1, which leaves the checkbox checked.
        final int keepApps = intent.getIntExtra("extra_group_is_keepapps", 1);

        groupNameEdit = (EditText) findViewById(R.id.group_edit);
        final View keepAppsGroup = findViewById(R.id.group_iskeepapps);
        keepAppsCheck = (CheckBox) findViewById(R.id.group_checkbox);
        appList = (ListView) findViewById(R.id.group_applist);

        final AppContextHolder holder = AppContextHolder.getInstance(this);
        this.model = holder.model;
        // The fallback icon wraps the icon provider's default bitmap for the current user.
        this.defaultIcon = new android.graphics.drawable.BitmapDrawable(getResources(), holder.iconProvider.getDefaultBitmap(compat.UserHandleCompat.myUserHandle()));

        this.setTitle(name);
        groupNameEdit.setText(name);
        keepAppsCheck.setChecked(keepApps == 1);
        final LinearLayout btnLayout = (LinearLayout) findViewById(R.id.button_layout);
        btnLayout.setVisibility(View.VISIBLE);
        final Button btnDone = (Button) findViewById(R.id.done);
        btnDone.setOnClickListener(new AppsDrawerGroupClickListener(this, 1));
        final Button btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new AppsDrawerGroupClickListener(this, 2));
        keepAppsGroup.setOnClickListener(new AppsDrawerGroupClickListener(this, 0));
        adapter = new MultiSourceAdapter(this);
        appList.setAdapter(adapter);

        // Loading is started last, after the adapter is attached to the list.
        new LoadAppsTask(this, 0).execute(new Integer[0]);
    }

    /**
     * Expects a row view tagged with an AppInfo2 and holding a mark checkbox. Selection is keyed
     * by componentName, so tapping the same row twice restores the original selection.
     */
    public void ItemClick(View v) {
        final AppInfo2 appInfo = (AppInfo2) v.getTag();
        final CheckBox selection = (CheckBox) v.findViewById(R.id.mark);

        if (selectedApps != null) {
            if (selectedApps.contains(appInfo.componentName)) {
                selectedApps.remove(appInfo.componentName);
                selection.setChecked(false);
            } else {
                selectedApps.add(appInfo.componentName);
                selection.setChecked(true);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Lists are emptied before the fields are dropped, which also empties them for any other
        // holder of the same list instance.
        if (allApps != null) {
            allApps.clear();
        }
        allApps = null;
        defaultIcon = null;
        selectionHelper = null;
        if (selectedApps != null) {
            selectedApps.clear();
        }
        selectedApps = null;
    }
}
