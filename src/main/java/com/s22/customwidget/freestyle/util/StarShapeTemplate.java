/*
 * Lays out a widget's app slots at evenly spaced points along an outline parsed from an SVG path
 * string, scaled to the largest centered square in the view, and builds the view for each slot.
 * getItem matches a slot position to a stored FreeStyleAppInfo and resolves its component against
 * appInfoList through createAppIcon; otherwise it returns an add-item placeholder. Each item's id
 * is its slot index. The shared click listener reads that id to open the app picker or, when modle
 * is 1 and a component is tagged, to launch that app. The minimum and maximum counts are both 10,
 * and positions are spaced by that maximum.
 */
package com.s22.customwidget.freestyle.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import app.net.AppUtils;

public class StarShapeTemplate implements ShapeTemplate{

   private int widgetId;
   private boolean appNameVisible = false;
   private List<FreeStyleAppInfo> list = new ArrayList<FreeStyleAppInfo>();
   /**
    * Set by setCount and passed to the picker on each click; getPointPosition spaces items by
    * getMaxItemCount instead.
    */
   public int count;
   public Context context;
   public int screenWidth;
   private List<AppInfo2> appInfoList;
   /**
    * 0 selects the edit layouts and picker-only taps. 1 selects the show layouts and launches the
    * app on tagged icons. Other values are not handled.
    */
   private int modle = 0;

   private int[][][] data = new int[][][]{
        {{6,2},{8,1},{10,0},{12,1},{12,4},{10,6},{8,8},{6,10},{4,8},{2,6},{0,4},{0,1},{2,0},{4,1}},
        {{6,3},{8,1},{11,2},{12,4},{11,6},{9,8},{6,10},{3,8},{1,6},{0,4},{1,2},{4,1}}
        };
   /**
    * Animates the icon child down on press and up on release. Returning false lets the click
    * listener still receive the tap.
    */
   private android.view.View.OnTouchListener touchListener = new View.OnTouchListener() {

      // Cleared on press and set again 100 ms after release, so the down animation plays only once
      // per press cycle.
      private boolean isEnableDown = true;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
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
    * Reads the slot from the view id set in getItem. With modle 0 every tap opens the picker. With
    * modle 1 a tagged icon launches its app, and an untagged view opens the picker with the
    * widget-change action.
    */
   private android.view.View.OnClickListener listener = new OnClickListener() {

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
                  try {
                     context.startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                     e.printStackTrace();
                  }
               }
               break;
         }
      }
   };

   public StarShapeTemplate(Context context) {
      this.context = context;
      screenWidth = context.getResources().getDisplayMetrics().widthPixels;

      LauncherModel model  = AppContextHolder.getInstance(context).model;
      // Works on a clone of the model's app list, so entries that createAppInfoList adds go to
      // this template's copy.
      this.appInfoList = (List<AppInfo2>)model.mBgDataModel.apps.clone();
      // An empty clone means the model holds no apps yet, so the list is built here from the
      // package manager.
      if(appInfoList.size() == 0){
         createAppInfoList(model,context);
      }
   }
   private View createAppIcon(ComponentName componentName){
      AppInfo2 appInfo = null;
      View view = null;
      // Linear scan by component equality; if there are duplicates, the first match wins.
      for(AppInfo2 temp: appInfoList){
         if(temp.componentName.equals(componentName)){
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

         // The title is filled only when names are visible; otherwise it is set to GONE so it
         // takes no space.
         imageView.setImageBitmap(appInfo.iconHolder.bitmap);
         view.setOnTouchListener(touchListener);
         if(appNameVisible){
            textView.setText(appInfo.title);
         }else{
            textView.setVisibility(View.GONE);
         }
         //Add componentName to the tag
         view.setTag(componentName);
      }
      return view;
   }

   /**
    * Adds one AppInfo2 for each launcher-category activity. When app hiding is on, it skips those
    * in the guest hidden-apps preference.
    */
   private void createAppInfoList(LauncherModel model, Context context){
      PackageManager manager = context.getPackageManager();
      Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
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
            // Matches "flattened component name;" as a substring of the hidden list, so
            // "pkg/pkg.Main" is hidden when the list contains "pkg/pkg.Main;".
            if (hiddenList == null || !hiddenList.contains(key + ";")) {
                appInfoList.add(new AppInfo2(resolveInfo, model.mIconCacheManager));
            }
         }
     }
   }
   @Override
   public void setData(List<FreeStyleAppInfo> list) {
      this.list = list;
   }

   /**
    * Returns the app icon for the entry at this position, or an add-item placeholder if there is
    * none. A stored app that no longer resolves gets the placeholder too.
    */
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
		     if (view == null) {
		     	break;
		     }

         // Icons fix only the width and wrap the height, so a visible title can add height.
         LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		     view.setLayoutParams(params);
         view.setOnClickListener(listener);
         // The id is the slot index; the click listener reads it back as the picker position.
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
      // smallL is the side of the largest square that fits the view.
      int smallL = Math.min(view.getWidth(), view.getHeight());
      RectF  r = new RectF(0, 0, smallL, smallL);
      
      r.offset((view.getWidth() - smallL) >> 1, (view.getHeight() - smallL)>>1);
      r.inset(smallL * 0.2f, smallL * 0.2f);
      
      // The coordinates are written for a 100-unit box. The matrix below scales them to smallL and
      // centers them in the view.
      String path = "M8.14,40.08 L28.44, 60.13 L23.92, 90.13 L49.91, 76.03 L76.16, 90.26 L71.38, 60.77 L91.94, 40.73 L62.97, 36.72 L49.78, 9.69 L36.98, 35.82 Z";
      Path path2 = AppUtils.parseSvgPath(path);
      android.graphics.Matrix m = new android.graphics.Matrix();
      m.setScale(smallL/ 100f, smallL/ 100f);
      m.postTranslate((view.getWidth() - smallL) >> 1, (view.getHeight() - smallL)>>1);
      // Example: a 400×600 view gives smallL 400, a scale of 4 and a shift of (0, 100), so the
      // outline fills the middle 400×400 square.
      path2.transform(m);

      // Measured as closed, so the length includes the segment back to the starting point.
      PathMeasure measure = new PathMeasure(path2, true);
      float l = measure.getLength();
      float[] pos  = new float[2];
      float[] tan = new float[2];
      // Spacing uses getMaxItemCount (10), so index i sits at i/10 of the outline length from the
      // path's first point. Index 0 is that first point, and index 5 lands halfway round.
      measure.getPosTan((float)index / getMaxItemCount() * l, pos, tan);
      return new PointPosition((int)pos[0], (int)pos[1]);
   }

   @Override
   public void setCount(int count) {
      this.count = count;
   }

   @Override
   public int getCode() {
      return 104;
   }

   @Override
   public void setWidgetId(int widgetId) {
      this.widgetId = widgetId;
   }

   @Override
   public int getItemCount() {
      return count;
   }

   @Override
   public void setAppNameVisible(boolean appNameVisible) {
      this.appNameVisible = appNameVisible;
   }

   @Override
   public int getMinItemCount() {
      // Minimum and maximum are equal, so this template's count is fixed at 10.
      return 10;
   }

   @Override
   public int getMaxItemCount() {
      return 10;
   }

   @Override
   public void setModle(int modle) {
      this.modle = modle;
   }

   @Override
   public int getGradeCount() {
      return 1;
   }

}
