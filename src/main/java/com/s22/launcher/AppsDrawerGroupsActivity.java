/*
 * Lists the app drawer groups: a fixed "APPS" entry first, then groups parsed from a preference
 * string by loadGroups. Tapping an editable group opens AppsDrawerGroupSelectAppsActivity with
 * request code 1001, and tapping the fixed entry shows a toast. An OK result for that code reloads
 * the groups and refreshes the adapter. The analytics agent is told of each pause and resume.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.popup.MultiSourceAdapter;
import app.prefs.PrefHelper;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppsDrawerGroupsActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener {

    public static final int DEFAULT_VALUE = 0;

    public MultiSourceAdapter adapter;

    public ArrayList groups;

    public LayoutInflater inflater;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two inflaters exist: the one from LayoutInflater.from builds this screen, while the
        // system-service one is kept in the field.
        LayoutInflater inflater1 = LayoutInflater.from(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.activity_drawer_groups, null);
        final ListView groupList = (ListView) view.findViewById(R.id.groups_list);

        // Groups are loaded before the adapter is built and attached.
        loadGroups();

        adapter = new MultiSourceAdapter(this, this);

        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(this);

        setContentView(view);
        setTitle(R.string.drawer_groups);
    }

    // Groups are stored as "id;name;type;keepApps" records joined by ';'
    public final void loadGroups() {
        if (groups == null) {
            groups = new ArrayList();
        } else {
            groups.clear();
        }

        // The built-in entry passes false where parsed groups pass true, and onItemClick reads
        // group.editable to decide between opening the editor and showing a toast.
        groups.add(new AppGroup("APPS", getString(
                R.string.all_apps_button_label), 1, 1, false));

        AppGroup group;
        String groupIds = PrefHelper.getDrawerGroups(this);
        if (groupIds != null && !groupIds.isEmpty()) {
            final String[] ids = groupIds.split(";");
            // The split must yield a multiple of four fields, or nothing beyond the built-in entry
            // is loaded. "g1;Work;1;0" gives 4 fields and one group; "g1;Work;1" gives 3 and none.
            if (ids.length % 4 == 0) {
                for (int i = 0; i < ids.length; i += 4) {
                    try {
                        String str0 = ids[i];
                        // Each record needs all four fields non-empty; "a;;1;0" still splits into
                        // 4 fields, but this record is skipped while others still load.
                        if (str0 != null && !str0.isEmpty()) {
                            str0 = ids[i + 1];
                            if (str0 != null && !str0.isEmpty()) {
                                str0 = ids[i + 2];
                                if (str0 != null && !str0.isEmpty()) {
                                    str0 = ids[i + 3];
                                    if (str0 != null && !str0.isEmpty()) {
                                        group = new AppGroup(ids[i], ids[i + 1],
                                                Integer.parseInt(ids[i + 2]),
                                                Integer.parseInt(ids[i + 3]), true);
                                        groups.add(group);
                                    }
                                }
                            }
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 matches the request code used in onItemClick.
                case 1001:
                    if (adapter != null) {
                        loadGroups();
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AppGroup group = (AppGroup) groups.get(position);
        if (group.editable) {
            final Intent intent = new Intent(this, AppsDrawerGroupSelectAppsActivity.class);
            // The editor reads these keys: group.name goes out as the id, title as the name and
            // order as the keep-apps flag.
            intent.putExtra("extra_group_id", group.name);
            intent.putExtra("extra_group_name", group.title);
            intent.putExtra("extra_group_is_keepapps", group.order);

            try {
                this.startActivityForResult(intent, 1001);
            } catch (Exception ignored) {
                // If the first start throws, it is retried with FLAG_ACTIVITY_NEW_TASK; a second
                // failure propagates.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivityForResult(intent, 1001);
            }
        } else {
            Toast.makeText(this, R.string.drawer_groups_toast, Toast.LENGTH_SHORT).show();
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
}
