/*
 * Supplies the app slots of a heart-shaped free-style widget: ShapeView asks it for count item
 * views and for each slot's point on a fixed heart outline. Item views come from the
 * FreeStyleAppInfo entries given to setData, matched by component name against a clone of the
 * launcher model's app list, or against a package-manager query when that list is empty. The mode
 * from setModle picks the item layouts, the icon size and what a click does: launch the app, or
 * open AppsSelectActivity for the tapped slot. The setters only store values, so they must run
 * before ShapeView builds the items.
 */
package com.s22.customwidget.freestyle.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22.customwidget.freestyle.util.ShapeView.PointPosition;
import com.s22.customwidget.freestyle.util.ShapeView.ShapeTemplate;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.appselect.AppsSelectActivity;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.PrefHelper;

public class HeartShapeTemplate implements ShapeTemplate {
    public Context context;

    private List<FreeStyleAppInfo> list=new ArrayList<>();
    private List<AppInfo2> appInfoList;
    /**
     * Number of slots. getItemCount returns it, and getPointPosition uses it to choose the
     * 12-point outline (below 13) or the 14-point one (13 and up).
     */
    public int count;
    private int widgetId;
    private int modle=EditMODLE;
    public int screenWidth;
    private boolean appNameVisible=false;
    /**
     * Heart outlines as {column, row} grid cells. Entry 0 holds 14 points for 13 or 14 slots, and
     * entry 1 holds 12 points for 12 slots. Columns run 0 to 12 and rows 0 to 10.
     */
    private int [][][] data=
            {
                    //13,14
                    { {6,2},{8,1},{10,0},{12,1},{12,4},{10,6},{8,8},{6,10},{4,8},{2,6},{0,4},{0,1},{2,0},{4,1} },

                    //12
                    { {6,3},{8,1},{11,2},{12,4},{11,6},{9,8},{6,10},{3,8},{1,6},{0,4},{1,2},{4,1} }
            };

    public HeartShapeTemplate(Context context){
        this.context=context;
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        LauncherModel model=AppContextHolder.getInstance(context).model;

        // Icons are looked up in this clone, and the cast requires it to be an ArrayList.
        appInfoList = (ArrayList<AppInfo2>) model.mBgDataModel.apps.clone();
        if (appInfoList.size() == 0) {
            createAppInfoList(model,context);
        }
    }

    @Override
    public int getMinItemCount() {
        return 12;
    }

    @Override
    public int getMaxItemCount() {
        return 14;
    }

    @Override
    public int getGradeCount() {
        return 1;
    }

    @Override
    public PointPosition getPointPosition(int i,View view) {
        int x=0,y=0;
        // Each cell plus one is scaled by a fourteenth of the screen width across and a twelfth
        // down, both taken from the width. Example with screenWidth 1080 and cell {6,2}: x =
        // 7*1080/14 = 540, y = 3*1080/12 = 270. At count 13 only the first 13 of the 14 points are
        // used, and an index past the table yields (0,0).
        if(count<13){
            if(i<12){
                x=(data[1][i][0]+1)*screenWidth/14;
                y=(data[1][i][1]+1)*screenWidth/12;
            }
        }else{
            if(i<14){
                x=(data[0][i][0]+1)*screenWidth/14;
                y=(data[0][i][1]+1)*screenWidth/12;
            }
        }
        return new PointPosition(x,y);
    }



    /**
     * Returns null when the component is not in appInfoList; getItem then shows an add item
     * instead.
     */
    private View createAppIcon(ComponentName componentName) {
        AppInfo2 info = null;

        for (Iterator it = appInfoList.iterator(); it.hasNext(); ) {
            AppInfo2 appinfo2 = (AppInfo2) it.next();
            if (appinfo2.componentName.equals(componentName)) {
                info = appinfo2;
                break;
            }
        }
        if (info==null)return null;

        View appView = null;
        // The two modes inflate different item layouts, and both must contain the icon and title
        // ids looked up below.
        switch (modle) {
            case ShapeTemplate.SHOWMODLE:
                appView = View.inflate(context, R.layout.freestyle_widget_shapetemplate_app_item_showmodel, null);
                break;
            case ShapeTemplate.EditMODLE:
                appView = View.inflate(context, R.layout.freestyle_widget_shapetemplate_app_item_editmodle, null);
                break;
        }

        ImageView appIcon = (ImageView) appView.findViewById(androidx.loader.R.id.icon);
        TextView appNmae = (TextView) appView.findViewById(androidx.loader.R.id.title);
            appIcon.setImageBitmap(info.iconHolder.bitmap);
            // The touch listener only plays the press animations; getItem wires the click.
            appView.setOnTouchListener(touchListener);
            if (appNameVisible)
                appNmae.setText(info.title);
            else
                appNmae.setVisibility(View.GONE);

        // The click listener reads this tag to launch the app. Add items carry no tag, which is
        // how onClick tells the two apart.
        appView.setTag(componentName);

        return appView;

    }
    /**
     * Fallback list built from every activity that matches MAIN with CATEGORY_LAUNCHER. When
     * Launcher.hideAppsEnabled is set, a component is skipped if its flattened name followed by
     * ';' occurs in the guest hidden string. An empty query returns early, which leaves every slot
     * as an add item.
     */
    private void createAppInfoList(LauncherModel lmodel,Context c){
        PackageManager pm = c.getPackageManager();

        String guestHiddenApps = null;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) return ;

        if (Launcher.hideAppsEnabled) {
            //读取需隐藏的应用
            guestHiddenApps = PrefHelper.getGuestHiddenApps(c);
        }
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            String componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name).flattenToString();
            if (guestHiddenApps != null && guestHiddenApps.contains(componentName + ";"))
                continue;

            appInfoList.add(new AppInfo2(resolveInfo, lmodel.mIconCacheManager));
        }

    }

    /**
     * Created during field initialisation with this; one instance serves every app view of the
     * template.
     */
    private View.OnTouchListener touchListener=new HeartShapeTouchListener(this);

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getItem sets the slot index as the view id, so pos is the slot to fill or replace.
            int pos = view.getId();
            switch (modle){
                // In show mode an app icon launches its app, while a tagless add item opens app
                // selection with the widget-change action.
                case SHOWMODLE:
                    ComponentName componentName = (ComponentName) view.getTag();

                    if (componentName == null) {
                        // 如果是添加
                        AppsSelectActivity.startForWidget(context, widgetId, pos,
                                "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE", (ArrayList<FreeStyleAppInfo>) list, count);

                        break;
                    }

                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setComponent(componentName);

                    // A missing activity is caught here, so it does not throw out of onClick.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Edit mode opens app selection for any slot, app or empty, with the
                // setting-change action, and passes the current entries and count.
                case EditMODLE:
                    // 启动应用选择
                    AppsSelectActivity.startForWidget(context, widgetId, pos,
                            "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE", (ArrayList<FreeStyleAppInfo>) list, count);
                    break;
            }

        }
    };

    @Override
    public int getCode() {
        return 102;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public View getItem(int i) {
        // Show mode uses the launcher icon size and edit mode the add-item size. The value sets
        // the width of app views and both sides of add items.
        int iconLay=0;
        switch (modle) {
            case ShapeTemplate.SHOWMODLE:
                iconLay= context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
                break;
            case ShapeTemplate.EditMODLE:
                iconLay= context.getResources().getDimensionPixelSize(R.dimen.kk_freewidget_add_itrm_size);
                break;
        }
        // The first entry whose position is i wins. A slot with no entry falls through to the add
        // item.
        for (FreeStyleAppInfo info : list) {
            if (info.getPosition() == i) {
                View view=createAppIcon(info.getComponentName());
                // An app that is no longer installed gets an add item.
                if (view==null) break;
                view.setLayoutParams(new ViewGroup.LayoutParams(iconLay, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(listener);
                view.setId(i);
                return view;
            }
        }

        View addItem = View.inflate(context, R.layout.freestyle_widget_additem, null);
        addItem.setLayoutParams(new ViewGroup.LayoutParams(iconLay, iconLay));
        addItem.setOnClickListener(listener);
        addItem.setId(i);
        return addItem;
    }

    @Override
    public void setData(List<FreeStyleAppInfo> list) {
        this.list = list;
    }

    @Override
    public void setModle(int modle) {
        this.modle = modle;
    }

    @Override
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setAppNameVisible(boolean appNameVisible) {
        this.appNameVisible = appNameVisible;
    }
}
