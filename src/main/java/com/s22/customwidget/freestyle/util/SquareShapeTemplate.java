/*
 * Lays out a widget's app slots at evenly spaced points along the outline of a centered square,
 * and builds the view for each slot. The host sets the count, the stored slot list, name
 * visibility, the widget id and modle before it asks for items. getItem matches a slot position to
 * a stored FreeStyleAppInfo and looks its component up in appInfoList through createAppIcon;
 * otherwise it returns an add-item placeholder. Each item view carries its slot index as its id.
 * The shared click listener reads that id to open the app picker or, when modle is 1 and a
 * component is tagged, to launch that app.
 */
package com.s22.customwidget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import java.util.List;

import app.prefs.PrefHelper;

public class SquareShapeTemplate implements ShapeTemplate{

    private int widgetId;
    private List<AppInfo2> appInfoList;
    private boolean appNameVisible = false;
    /**
     * Starts empty, so getItem returns only placeholders until setData replaces it. The same list
     * is passed to AppsSelectActivity on every click.
     */
    private List<FreeStyleAppInfo> list = new ArrayList<FreeStyleAppInfo>();
    private Context context;
    private int count;
    /**
     * Chooses the item layouts, the item width in getItem and the click behaviour. Only 0 and 1
     * are handled; any other value leaves getItem's width at 0.
     */
    private int modle = 0;
    private int screenWidth;

    /**
     * Shared by every app icon view: it shrinks the icon on press and restores it on release.
     * Returning false leaves the event unconsumed, so the click listener still fires.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        // Cleared on press and set again 100 ms after release, so the down animation plays only
        // once per press cycle.
        private boolean isEnableDown = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A view with no icon child gets no animation.
            View view = v.findViewById(androidx.loader.R.id.icon);
            if (view != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && isEnableDown) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.menu_customize_icon_down);
                    // Fill-after holds the pressed state until the up animation replaces it.
                    anim.setFillAfter(true);
                    view.startAnimation(anim);
                    isEnableDown = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.menu_customize_icon_up);
                    anim.setFillAfter(true);

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            enableDown();
                        };

                        private void enableDown() {
                            isEnableDown = true;
                        }
                    };
                    view.startAnimation(anim);
                    ((Activity) context).getWindow().getDecorView().getHandler().removeCallbacks(runnable);
                    ((Activity) context).getWindow().getDecorView().getHandler().postDelayed(runnable, 100);
                }
            }
            return false;
        }
    };
    /**
     * Reads the slot from the view id that getItem set. With modle 0 every tap opens the picker
     * with the setting-change action. With modle 1 a tagged icon launches its app, and an untagged
     * view such as the placeholder opens the picker with the widget-change action.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = v.getId();
            switch (modle) {
                case 0:
                    AppsSelectActivity.startForWidget(context, 
                                                      widgetId, 
                                                      position, 
                                                      "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE", 
                                                      (ArrayList<FreeStyleAppInfo>)list,
                                                      count);
                    break;
                case 1:
                    ComponentName componentName = (ComponentName)v.getTag();
                    if(componentName == null){//如果是空的，设置没有就跳转到选择页面进行选择
                        AppsSelectActivity.startForWidget(context, 
                                                          widgetId, 
                                                          position, 
                                                          "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE", 
                                                          (ArrayList<FreeStyleAppInfo>)list,
                                                          count);
                    } else {                //如果有，打开
                        Intent intent = new Intent();
                        // NEW_TASK lets the launch work when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setComponent(componentName);
                        // Any exception from the launch is swallowed, for example when the
                        // activity no longer exists, and the tap then does nothing.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    public SquareShapeTemplate(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Works on a clone of the model's app list, so entries that createAppInfoList adds go to
        // this template's copy.
        LauncherModel model  = AppContextHolder.getInstance(context).model;
        appInfoList = (ArrayList<AppInfo2>)model.mBgDataModel.apps.clone();
        // An empty clone means the model holds no apps yet, so the list is built here from the
        // package manager.
        if(appInfoList.size() == 0){
            createAppInfoList(model, context);
        }
    }

    /**
     * Returns null when the component is not in the app list, for example after the app was
     * removed. getItem then shows the add-item placeholder for that slot.
     */
    private View createAppIcon(ComponentName componentName){
        AppInfo2 appInfo = null;
        View view = null;
        // Linear scan by component equality; if there are duplicates, the first match wins.
        for (AppInfo2 temp : appInfoList) {
            if (temp.componentName.equals(componentName)) {
                appInfo = temp;
                break;
            }
        }
        if(appInfo == null){
            return null;
        } else {
            switch (modle) {
                case 0:
                    view = View.inflate(context, R.layout.freestyle_widget_shapetemplate_app_item_editmodle, null);
                    break;
                case 1:
                    view = View.inflate(context, R.layout.freestyle_widget_shapetemplate_app_item_showmodel, null);
                    break;
            }
            ImageView imageView = (ImageView)view.findViewById(androidx.loader.R.id.icon);
            TextView  textView  = (TextView)view.findViewById(androidx.loader.R.id.title);

            imageView.setImageBitmap(appInfo.iconHolder.bitmap);
            view.setOnTouchListener(touchListener);
            if(appNameVisible){
                textView.setText(appInfo.title);
            } else {
                textView.setVisibility(View.GONE);
            }

            //Add componentName to the tag
            view.setTag(componentName);
        }
        return view;
    }

    /**
     * Adds one AppInfo2 for each launcher-category activity. When app hiding is on, it skips those
     * named in the guest hidden-apps preference.
     */
    private void createAppInfoList(LauncherModel model, Context context) {
        final PackageManager manager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> apps =
                        manager.queryIntentActivities(mainIntent, 0);
        if (apps != null && !apps.isEmpty()) {
            String hiddenList = null;
            if (Launcher.hideAppsEnabled) {
                hiddenList = PrefHelper.getGuestHiddenApps(context);
            }
            for (int i=0; i<apps.size(); i++) {
                ResolveInfo resolveInfo = apps.get(i);
                ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);
                String key = component.flattenToString();
                // The hidden list is matched as a substring of flattened names, each followed by a
                // semicolon. For component pkg/pkg.Main the test looks for "pkg/pkg.Main;". A null
                // list, when hiding is off, keeps every app.
                if (hiddenList == null || !hiddenList.contains(key + ";")) {
                    appInfoList.add(new AppInfo2(resolveInfo, model.mIconCacheManager));
                }
            }
        }
    }


    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setAppNameVisible(boolean appNameVisible) {
        this.appNameVisible = appNameVisible;
    }

    @Override
    public void setData(List<FreeStyleAppInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The same count is the divisor in getPointPosition, so it must be set before positions
        // are requested.
        return count;
    }

    @Override
    public View getItem(int index) {
        View view = null;
        int modle = this.modle;
        int width = 0;
        switch (modle) {
        case 0:
            // Edit items and placeholders use the add-item size; show items use the launcher icon
            // size.
            width = context.getResources().getDimensionPixelSize(R.dimen.kk_freewidget_add_itrm_size);
            break;
        case 1:
            width = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            break;
        }

        // Only the first entry with this position is used.
        for (FreeStyleAppInfo appInfo : list) {
            if (appInfo.getPosition() == index) {
                ComponentName name = appInfo.getComponentName();
                view = createAppIcon(name);
                // A stored app that no longer resolves gets the add-item placeholder.
                if (view == null) {
                    break;
                }
                // Icons fix only the width and wrap the height, so a visible title can add height.
                LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setOnClickListener(listener);
                // The id is the slot index; the click listener reads it back as the picker
                // position.
                view.setId(index);
                return view;
            }
        }
        view = View.inflate(context, R.layout.freestyle_widget_additem, null);
        // The placeholder is square, at the same width as an icon.
        LayoutParams params = new LayoutParams(width, width);
        view.setLayoutParams(params);
        view.setOnClickListener(listener);
        view.setId(index);
        return view;
    }

    @Override
    public PointPosition getPointPosition(int index, View view) {
        Path path = new Path();
        // Uses the largest square that fits the view, centered along its longer side, then insets
        // it by 20% per side. That leaves a side of 0.6 × smallL.
        int smallL = Math.min(view.getWidth(), view.getHeight());
        RectF  r = new RectF(0, 0, smallL, smallL);

        r.offset((view.getWidth() - smallL) >> 1, (view.getHeight() - smallL)>>1);
        r.inset(smallL * 0.2f, smallL * 0.2f);

        // A clockwise rectangle starts at its top-left corner, so index 0 sits there. Example: a
        // 500×500 view gives the rect 100..400 with a perimeter of 1200. With count 4, index 1 is
        // at distance 300, the top-right corner, so four items land on the four corners.
        path.addRect(r, Direction.CW);
        // Passing true measures the path as closed, so the length covers all four sides.
        PathMeasure measure = new PathMeasure(path, true);
        float l = measure.getLength();
        float[] pos  = new float[2];
        float[] tan = new float[2];
        // The distance is index/count of the perimeter, which spreads items evenly. The point is
        // truncated to whole pixels.
        measure.getPosTan((float)index / getItemCount() * l, pos, tan);
        return new PointPosition((int)pos[0], (int)pos[1]);
    }

    @Override
    public int getCode() {
        return 103;
    }

    @Override
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public int getMinItemCount() {
        // With getMaxItemCount, gives the count range this template reports: 4 to 12.
        return 4;
    }

    @Override
    public int getMaxItemCount() {
        return 12;
    }

    @Override
    public void setModle(int modle) {
        this.modle = modle;
    }

    @Override
    public int getGradeCount() {
        return 2;
    }

}
