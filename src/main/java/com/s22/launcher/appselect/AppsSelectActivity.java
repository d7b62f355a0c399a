/*
 * Hosts the app picker screen and seeds its selection from the launching intent. Two start types
 * are handled: 201, the default, reads component names, a selection type and a folder id from
 * extras; 202, set by startForWidget, loads the widget's saved app list from FreeStyleSettingData
 * by widget id, drops entries beyond the slot limit and preselects the rest. Either way the
 * selected components are written into the SimpleAllAppsView before refreshItems builds its pages,
 * and the OK and cancel buttons are wired to AppsSelectClickListener.
 */
package com.s22.launcher.appselect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.s22.customwidget.freestyle.util.FreeStyleAppInfo;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.appselect.AppsSelectClickListener;

import java.util.ArrayList;

public class AppsSelectActivity extends AppCompatActivity {
    public int startType;
    public SimpleAllAppsView allAppsView;
    //选择数量限制
    public int selectHighLimit;
    //选择范围
    public int selType = -100;
    /**
     * Set only on the 201 path; -1 when the extra is absent.
     */
    public long folderId = -1;

    public int widgetId;
    public int onClickPosition;
    public String broadcastAction;
    /**
     * Filled only for start type 202 and stays null otherwise; after onCreate it holds just the
     * entries inside the limit.
     */
    public ArrayList selectedAppInfos = null;
    /**
     * Entries trimmed for exceeding the slot limit; cleared before each fill so repeated onCreate
     * calls do not accumulate them.
     */
    public final ArrayList overLimitInfos = new ArrayList();

    /**
     * The app list is stored under the widget id before the activity starts, because the intent
     * carries only the id; onCreate reads it back with the same id and flag, and the extra keys
     * here must match the ones read there.
     */
    public static void startForWidget(Context context, final int widgetId, final int onClickPosition, final String broadcastAction, ArrayList selectedAppInfos, final int highLimit) {
        final Intent intent = new Intent(context, AppsSelectActivity.class);
        intent.putExtra("intent_start_type", 202);
        intent.putExtra("intent_widget_id", widgetId);
        intent.putExtra("intent_widget_broadcast_receiver_action",
                broadcastAction);
        intent.putExtra("intent_widget_onclick_position", onClickPosition);
        intent.putExtra("intent_widget_select_hight_limit",
                highLimit);
        FreeStyleSettingData.setFreeStyleAppinfoList(context, widgetId, selectedAppInfos, true);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_selected_activity);
        allAppsView = (SimpleAllAppsView) findViewById(R.id.apps_content);

        final Intent intent = getIntent();
        // A missing start type falls back to 201.
        startType = intent.getIntExtra("intent_start_type", 201);

        switch (startType) {
            case 201:
                final ArrayList appSelectedList = intent
                        .getParcelableArrayListExtra("apps");
                selType = intent.getIntExtra("appSelType", -100);
                folderId = intent.getLongExtra("appDrawerFolderId", -1);
                if (appSelectedList != null) {
                    for (int i = 0; i < appSelectedList.size(); i++) {
                        final ComponentName cmp = (ComponentName) appSelectedList.get(i);
                        allAppsView.selectedComponents.add(cmp);
                    }
                }
                allAppsView.refreshItems(selType);
                break;
            case 202:
                widgetId = intent.getIntExtra("intent_widget_id", -1);
                onClickPosition = intent.getIntExtra("intent_widget_onclick_position", 0);
                broadcastAction = intent
                        .getStringExtra("intent_widget_broadcast_receiver_action");
                selectedAppInfos = FreeStyleSettingData.getFreeStyleAppinfoList(this, widgetId, true);

                if (selectedAppInfos != null) {
                    // The limit is read only when a saved list exists; otherwise the view keeps
                    // its own default, and a missing extra also gives 1000.
                    selectHighLimit = intent.getIntExtra(
                            "intent_widget_select_hight_limit", 1000);
                    // 调整选中个数到当前格子数
                    allAppsView.selectLimit = selectHighLimit;
                    overLimitInfos.clear();
                    // Positions are zero-based, so an entry is over the limit when its position is
                    // at least the limit: with limit 4 and positions 0 to 5, positions 4 and 5 are
                    // dropped.
                    for (Object o : selectedAppInfos) {
                        FreeStyleAppInfo info = (FreeStyleAppInfo) o;
                        if (info.getPosition() > selectHighLimit - 1) {
                            overLimitInfos.add(info);
                        }
                    }
                    // Removal runs as a second pass because removing from selectedAppInfos while
                    // iterating it with for-each would throw ConcurrentModificationException.
                    for (Object o : overLimitInfos) {
                        FreeStyleAppInfo info = (FreeStyleAppInfo) o;
                        selectedAppInfos.remove(info);
                    }
                    for (Object o : selectedAppInfos) {
                        FreeStyleAppInfo info = (FreeStyleAppInfo) o;
                        allAppsView.selectedComponents.add(info.getComponentName());
                    }
                }
                allAppsView.refreshItems(selType);
                break;
        }

        // Clears the window background and makes the decor view transparent so what lies behind
        // the activity shows through.
        getWindow().setBackgroundDrawable(null);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        Button button = (Button) findViewById(R.id.button_ok);
        // Both buttons share one listener class, told apart by the second argument: 0 here and 1
        // for cancel.
        button.setOnClickListener(new AppsSelectClickListener(this, 0));

        button = (Button) findViewById(R.id.button_cancel);
        button.setOnClickListener(new AppsSelectClickListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The analytics session is paused and resumed in step with the activity lifecycle, so
        // these two calls stay paired.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
