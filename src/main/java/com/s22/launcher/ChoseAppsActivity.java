/*
 * Lets the user pick apps from the launcher's app list and returns the choice to the caller. A
 * caller starts it for a result through one of the two static starters, which pass a component
 * list, a request code and a title as extras. onCreate reads those extras and copies the model's
 * app list. It then adjusts the copy according to the request code, drops packages named in the
 * filter string, sorts it and attaches the adapter. Row taps go to ItemClick, which toggles
 * membership either in a package-name set or in the component list. setSelectionResult packs the
 * component list into the result intent.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.solririo.preferencelib.preferences.FontListAdapter;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.prefs.PrefHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChoseAppsActivity extends BaseCompatActivity {
   public static final int defaultValue;
   public ListView listView;
   public LinearLayout buttonLayout;
   /**
    * Raw ";"-separated package string from the "bound_selected_pkg" extra. When it is non-null,
    * selection is tracked by package name in selectedApps2 and selectedApps is left untouched.
    */
   public String selectedApp;
   /**
    * Read from the "bound_request_code" extra, with 33 as the default. 33 shows the
    * hide-system-wide row, 51 caps the selection at 9 and re-adds missing components, 34 trims the
    * list, and 33/68/69/71 skip Launcher.filterAppList.
    */
   public int requestCode;
   /**
    * Component list from the "bound_selected_apps" extra. It is edited in place by taps and, for
    * code 51, by dropping hidden or private-folder entries.
    */
   public ArrayList selectedApps;
   /**
    * Package names, each followed by ";". Apps whose package matches are removed from the shown
    * list.
    */
   public String filterApps;
   public LauncherModel launcherModel;
   public ArrayList<AppInfo2> appList;
   public String activityTitle;
   public Drawable icon;
   public CheckBox hideSystemWideCheckBox;
   /**
    * Package-name selection used when selectedApp is set. onCreate fills it from selectedApp.
    */
   public final ArrayList selectedApps2 = new ArrayList();

   static {
      defaultValue = 0;
   }

   /**
    * The same code is both the startActivityForResult request code and the "bound_request_code"
    * extra that onCreate uses to pick list handling.
    */
   public static void startForResult(Activity activity, ArrayList apps, String title, int code) {
       Intent intent = new Intent(activity, ChoseAppsActivity.class);
       intent.putParcelableArrayListExtra("bound_selected_apps", apps);
       intent.putExtra("bound_request_code", code);
       intent.putExtra("bound_activity_title", title);
       activity.startActivityForResult(intent, code);
   }

   public static void startWithFilter(Activity activity, ArrayList apps, String filter, String title, int code) {
       // Fails at the call site instead of leaving selectedApps null inside the activity.
       if(apps==null){
           throw new NullPointerException("the param list cannot be null,you can make it a new ArrayList<ComponentName>() ");
       }
       Intent intent = new Intent(activity, ChoseAppsActivity.class);
       intent.putParcelableArrayListExtra("bound_selected_apps", apps);
       intent.putExtra("bound_filter_apps", filter);
       intent.putExtra("bound_request_code", code);
       intent.putExtra("bound_activity_title", title);
       activity.startActivityForResult(intent, code);
   }

   /** Returns the selected components as a ";"-separated list of flattened names. */
   public final void setSelectionResult() {
      // A null list gives result code 0 (RESULT_CANCELED). Otherwise the result is -1 (RESULT_OK),
      // even when the list is empty and the string is "".
      if(this.selectedApps == null) {
         this.setResult(0);
      } else {
         StringBuffer buffer = new StringBuffer();
         if(this.selectedApps != null) {
             Iterator iterator = this.selectedApps.iterator();
             while(iterator.hasNext()) {
                 ComponentName name = (ComponentName)iterator.next();
                 if(name != null) {
                     // Every entry is followed by ";". For example,
                     // ComponentName("com.x","com.x.Main") becomes "com.x/com.x.Main;". Only
                     // selectedApps is written here; package-mode choices in selectedApps2 are not
                     // included.
                     buffer.append(name.flattenToString()).append(";");
                 }
             }
         }

          String apps = buffer.toString();
          Intent intent = new Intent();
          intent.putExtra("intent_key_apps", apps);
          this.setResult(-1, intent);
      }
   }

   /**
    * The row's tag must be the AppInfo2 it shows, and the row must contain the R.id.mark checkbox.
    * Package mode is chosen whenever selectedApp is non-null.
    */
   public void ItemClick(View view) {
       AppInfo2 info = (AppInfo2)view.getTag();
       CheckBox mark = (CheckBox)view.findViewById(R.id.mark);
       String packageName = info.componentName.getPackageName();
       ComponentName name = info.componentName;
       boolean selected = false;
       if(this.selectedApp != null) {
           if(this.selectedApps2.contains(name.getPackageName())) {
               selected = true;
           }
       } else if(this.selectedApps != null) {
           selected = this.selectedApps.contains(name);
       }

      if(selected) {
         if(this.selectedApp != null) {
            this.selectedApps2.remove(packageName);
         } else if(this.selectedApps != null) {
            this.selectedApps.remove(info.componentName);
         }

         mark.setChecked(false);
      } else {
         if(this.selectedApp != null) {
             this.selectedApps2.add(packageName);
         } else if(this.selectedApps != null) {
             // For code 51, a tenth pick while 9 are already selected only shows a toast and
             // returns, so the checkbox stays unchecked.
             if (this.selectedApps.size() >= 9 && this.requestCode == 51) {
                 Toast.makeText(this, R.string.sidebar_favorite_app_select_limit, Toast.LENGTH_SHORT).show();
                 return;
             }

            this.selectedApps.add(info.componentName);
         }

          mark.setChecked(true);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       this.setContentView(R.layout.applist_activity);
       AppContextHolder holder = AppContextHolder.getInstance(this);
       this.launcherModel = holder.model;
       // Fallback icon built from the icon provider's default bitmap for the current user.
       this.icon = new android.graphics.drawable.BitmapDrawable(getResources(), holder.iconProvider.getDefaultBitmap(compat.UserHandleCompat.myUserHandle()));
       this.selectedApp = this.getIntent().getStringExtra("bound_selected_pkg");
       this.selectedApps = this.getIntent().getParcelableArrayListExtra("bound_selected_apps");
       this.filterApps = this.getIntent().getStringExtra("bound_filter_apps");
       this.requestCode = this.getIntent().getIntExtra("bound_request_code", 33);
       this.activityTitle = this.getIntent().getStringExtra("bound_activity_title");
       this.listView = (ListView)this.findViewById(R.id.appList);
       this.buttonLayout = (LinearLayout)this.findViewById(R.id.button_layout);
       // The hide-system-wide row only exists for code 33. Its checkbox starts from the
       // "pref_hide_apps_system_wide" preference, which defaults to true.
       if(this.requestCode == 33) {
           View hideSystemWide = this.findViewById(R.id.hide_system_wide);
           if(hideSystemWide != null) {
               hideSystemWide.setVisibility(View.VISIBLE);
               this.hideSystemWideCheckBox = (CheckBox)this.findViewById(R.id.hide_system_wide_checkbox);
               this.hideSystemWideCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_hide_apps_system_wide", true));
               hideSystemWide.setOnClickListener(new ChoseAppsClickListener(this, 0));
           }
       }

       if(this.activityTitle != null) {
           ActionBar actionBar = this.getSupportActionBar();
           if(actionBar != null) {
               actionBar.setTitle(this.activityTitle);
           }
       }

      this.selectedApps2.clear();
      if(this.selectedApp != null) {
         // split drops trailing empty strings, so "a;b;" yields ["a","b"].
         String[] packages = this.selectedApp.split(";");

         for(int index = 0; index < packages.length; ++index) {
             this.selectedApps2.add(packages[index]);
         }
      }

       this.buttonLayout.setVisibility(View.VISIBLE);
       ((Button)this.findViewById(R.id.done)).setOnClickListener(new ChoseAppsClickListener(this, 1));
       ((Button)this.findViewById(R.id.cancel)).setOnClickListener(new ChoseAppsClickListener(this, 2));
       // Shallow copy, so the adds and removals below do not change the model's shared list.
       this.appList = (ArrayList)this.launcherModel.mBgDataModel.apps.clone();
       if(this.requestCode == 51) {
           if (this.selectedApps != null && this.selectedApps.size() > 0) {
               ArrayList<AppInfo2> missingApps = new ArrayList<>();
               PackageManager packageManager = this.getPackageManager();
               Iterator selectedIterator = this.selectedApps.iterator();

               // Add selected components that are not in the app list yet
               selectedLoop:
               while (selectedIterator.hasNext()) {
                   ComponentName name = (ComponentName) selectedIterator.next();
                   Iterator<AppInfo2> appIterator = this.appList.iterator();

                   while (appIterator.hasNext()) {
                       // Matches by toString equality of the two component names.
                       if (TextUtils.equals(name.toString(), appIterator.next().componentName.toString())) {
                           continue selectedLoop;
                       }
                   }

                   // Any exception while resolving the component or building its AppInfo2 skips
                   // that component silently.
                   try {
                       Intent intent = new Intent();
                       intent.setComponent(name);
                       ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                       missingApps.add(new AppInfo2(resolveInfo, this.launcherModel.mIconCacheManager));
                   } catch (Exception e) {
                   }
               }
               this.appList.addAll(missingApps);
           }
       }

       if(this.requestCode == 34) {
           Launcher.trimAppList(this.appList);
       }

       if(this.requestCode != 33 && this.requestCode != 68 && this.requestCode != 69 && this.requestCode != 71) {
           Launcher.filterAppList(this, this.appList);
       }

       // Matching is a substring test on package plus ";". For example, filter "com.a;com.b;"
       // removes every app of package com.a.
       if (!TextUtils.isEmpty(filterApps) && this.appList != null) {
           ArrayList<AppInfo2> filtered = new ArrayList<>();
           Iterator<AppInfo2> appIterator = this.appList.iterator();

           while (appIterator.hasNext()) {
               AppInfo2 info = appIterator.next();
               ComponentName name = info.componentName;
               if (filterApps.contains(name.getPackageName() + ";")) {
                   filtered.add(info);
               }
           }
           // Removal happens after the loop because removing during iteration would break the
           // iterator.
           this.appList.removeAll(filtered);
           filtered.clear();
       }
       // For code 51, components already selected are dropped from the selection when their
       // package appears in the hidden-apps string or their flattened name appears in the
       // private-folder string, each followed by ";".
       if(this.requestCode == 51) {
           String hiddenApps = PrefHelper.getHiddenApps(this);
           String privateFolderApps = PrefHelper.getPrivateFolderApps(this);
           if(!hiddenApps.equals("") || !privateFolderApps.equals("")) {
               ArrayList excluded = new ArrayList();
               Iterator selectedIterator = this.selectedApps.iterator();

               while(selectedIterator.hasNext()) {
                   ComponentName name = (ComponentName)selectedIterator.next();
                   if(hiddenApps.contains(name.getPackageName() + ";") || privateFolderApps.contains(name.flattenToString() + ";")) {
                       excluded.add(name);
                   }
               }

               this.selectedApps.removeAll(excluded);
               excluded.clear();
           }
       }

       // The list is sorted before the adapter is attached, so the rows appear in comparator
       // order.
       Collections.sort(this.appList, new SelectionComparator(this, 1));
       this.listView.setAdapter(new FontListAdapter(this, 1));
   }

   @Override
   public final void onDestroy() {
       super.onDestroy();
       this.selectedApp = null;
       this.appList.clear();
       this.appList = null;
       this.icon = null;
       this.hideSystemWideCheckBox = null;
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
