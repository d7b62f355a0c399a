/*
 * Supplies the app slots of a ring-shaped free-style widget and spaces count items evenly around a
 * circle. ShapeView calls getItemCount, getItem and getPointPosition. Items come from the
 * FreeStyleAppInfo entries given to setData, matched by component name against a clone of the
 * launcher model's app list, or against a package-manager query when that list is empty. The mode
 * from setModle picks the item layouts, the icon size and the click behaviour. The setters only
 * store values, and static accessors expose the private fields to other classes in the package.
 */
package com.s22.customwidget.freestyle.util;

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

public class RingShapeTemplate implements ShapeTemplate {
    private Context context;

    private List<FreeStyleAppInfo> list=new ArrayList<>();
    private List<AppInfo2> appInfoList;
    /**
     * Number of slots, and also the divisor for the angle between slots in getPointPosition.
     */
    private int count;
    private int widgetId;
    private int modle=EditMODLE;
    private int screenWidth;
    private boolean appNameVisible=false;
    public RingShapeTemplate(Context context){
        this.context=context;
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        LauncherModel model=AppContextHolder.getInstance(context).model;

        // Icon lookup runs on this clone, and the cast requires it to be an ArrayList.
        appInfoList = (ArrayList<AppInfo2>) model.mBgDataModel.apps.clone();
        if (appInfoList.size() == 0) {
            createAppInfoList(model,context);
        }
    }


    @Override
    public int getMinItemCount() {
        return 6;
    }

    @Override
    public int getMaxItemCount() {
        return 20;
    }

    @Override
    public int getGradeCount() {
        return 14;
    }

    @Override
    public PointPosition getPointPosition(int i,View view) {
        // Points lie in a square whose side is the screen width: the centre is (width/2, width/2)
        // and the radius is width/2.5. Subtracting 90 degrees puts slot 0 at the top, and because
        // screen y grows downwards the slots run clockwise. Example with width 1080 and count 4:
        // cx = 540 and radius = 432, so slot 0 is (540, 108) and slot 1 is (972, 540).
        int width = screenWidth;
        int cx = width / 2;
        int cy = cx;
        int radius= (int) (width/2.5f);
        // Floating-point division keeps the remainder, so at count 7 the slots are spaced evenly
        // around the full circle.
        double d = 360.0 / getItemCount();//每个图标之间的角度

        double r = (d * i - 90) * (Math.PI / 180);//根据默认原点，计算出当前图标原点的角度
        // The int casts truncate toward zero, so a point can sit a pixel off the exact circle.
        int x = (int) (radius * Math.cos(r) + cx);//这里是准备把上个角度转成在坐标系上的点，

        int y = (int) (radius * Math.sin(r) + cy);

        return new PointPosition(x,y);
    }

    @Override
    public void setModle(int modle) {
        this.modle=modle;
    }

    @Override
    public void setData(List<FreeStyleAppInfo> list) {
        this.list=list;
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
    public View getItem(int i) {
        // Edit mode uses the add-item size and show mode the launcher icon size. The value sets
        // the width of app views and both sides of add items.
        int iconLay=0;
        switch (modle){
            case EditMODLE:
                iconLay=context.getResources().getDimensionPixelSize(R.dimen.kk_freewidget_add_itrm_size);;
                break;
                case SHOWMODLE:
                    iconLay=context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);;
                    break;
        }
        // The first entry whose position equals i wins, and an unknown app gets the add item.
        for (FreeStyleAppInfo info:list) {
            if(info.getPosition()==i){
                View view=createAppIcon(info.getComponentName());
                if(view==null)break;
                view.setLayoutParams(new ViewGroup.LayoutParams(iconLay, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(listener);
                // The id hands the slot index to the click listener.
                view.setId(i);
                return view;
            }
        }
        View addItem=View.inflate(context,R.layout.freestyle_widget_additem,null);
        addItem.setLayoutParams(new ViewGroup.LayoutParams(iconLay,iconLay));
        addItem.setOnClickListener(listener);
        addItem.setId(i);

        return addItem;
    }

    @Override
    public void setAppNameVisible(boolean appNameVisible) {
        this.appNameVisible = appNameVisible;
    }

    /**
     * Returns null when no app in appInfoList has this component, and getItem then shows an add
     * item. The first match by equality is used.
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
        // The two modes inflate different item layouts, and both must hold the icon and title ids.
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

            appView.setOnTouchListener(touchListener);
            if (appNameVisible)
                appNmae.setText(info.title);
            else
                appNmae.setVisibility(View.GONE);

            // The component tag lets the click listener launch this app. Add items have no tag.
            appView.setTag(componentName);

        return appView;

    }

    /**
     * Builds the app list from every MAIN/CATEGORY_LAUNCHER activity. When
     * Launcher.hideAppsEnabled is set, a component is skipped if its flattened name plus ';'
     * appears in the guest hidden string. An empty query returns early, which leaves every slot as
     * an add item.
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
     * Built during field initialisation with this; one listener handles the press animations of
     * all app views.
     */
    private View.OnTouchListener touchListener=new RingShapeTouchListener(this);
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Slot index, set as the view id by getItem.
            int pos = view.getId();
            switch (modle){
                case SHOWMODLE:
                    ComponentName componentName = (ComponentName) view.getTag();

                    // A null tag marks an add item, which opens app selection with the
                    // widget-change action.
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
                    // Any exception from the launch is caught and dropped, so the click then does
                    // nothing.
                    try {
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                    break;
                // In edit mode any slot opens app selection with the setting-change action and
                // receives the current entries and count.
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
        return 101;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * These static accessors read the private fields. RingShapeTouchListener gets the context for
     * its animations through getContext.
     */
    public static Context getContext(RingShapeTemplate ringShapeTemplate) {
        return ringShapeTemplate.context;
    }

    public static int getCount(RingShapeTemplate ringShapeTemplate) {
        return ringShapeTemplate.count;
    }

    public static List getList(RingShapeTemplate ringShapeTemplate) {
        return ringShapeTemplate.list;
    }

    public static int getWidgetId(RingShapeTemplate ringShapeTemplate) {
        return ringShapeTemplate.widgetId;
    }

    public static int getModle(RingShapeTemplate ringShapeTemplate) {
        return ringShapeTemplate.modle;
    }
}
