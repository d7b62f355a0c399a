/*
 * Hosts a three-tab picker of built-in actions, launcher apps and shortcut-creating apps that
 * assigns an action to a gesture, then updates the shared Workspace gesture switches and closes.
 * launch packs the gesture code and preference key into the intent and, for a Launcher caller,
 * stores its dock gesture dialog in a static field. onCreate reads those extras back, builds the
 * tabs, lists and adapters, and gives each list a ChooserItemClickListener with its tab index. A
 * shortcut picked through another activity returns in onActivityResult, which writes it into the
 * dock dialog for gesture codes 3 and 4 or saves it under the preference key for code 0, and then
 * calls applyGestureSetting(true); the static dialog reference is cleared in onDestroy.
 */
package com.s22.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.s22.launcher.DockGestureDialog;
import com.s22.launcher.Launcher;
import com.s22.launcher.Workspace;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.wallpaper.adapter.MultiPagerAdapter;
import app.sidebar.ClickRouter;
import app.gesture.ChooserAppAdapter;
import app.gesture.ChooserItemClickListener;
import app.gesture.TabBar;
import app.gesture.TabPageListener;
import app.prefs.PrefHelper;
import prefs.PrefsHelper;
import app.ui.layout.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class AppChooserActivity extends AppCompatActivity {
    /**
     * Shared between launch and the running instance: set only when the caller is a Launcher, so
     * otherwise it can be null and updateItemFields then does nothing.
     */
    public static DockGestureDialog launcherInfo;
    /**
     * Gesture preference key from the intent; when null, applyGestureSetting changes no switch and
     * only finishes.
     */
    public String preferenceKey;
    public ListView appsList;
    public ChooserAppAdapter actionsAdapter;
    public ListView shortcutActionsList;
    public ChooserAppAdapter appsAdapter;
    public ChooserAppAdapter shortcutsAdapter;
    public ListView shortcutsList;
    /**
     * Gesture code from the intent, 0 when the extra is absent: 0 saves a picked shortcut to
     * preferences, while 3 and 4 send it to the dock dialog's up and down slots.
     */
    public int flingGesture;
    /**
     * Set to this instance in onCreate and used as the Context for every preference read and
     * write.
     */
    public AppChooserActivity activity;

    /**
     * Updates the Workspace switch for the gesture family of preferenceKey, then finishes in every
     * case. With assigned true the switch is turned on; with false it is recomputed from the
     * paired gesture's stored value. For example, clearing swipe down leaves mSwipeGestureOn true
     * while getGestureSwipeUp returns a non-zero action. Double tap has no pair, so clearing it
     * always turns its switch off, and keys not listed leave every switch untouched.
     */
    public final void applyGestureSetting(boolean assigned) {
        String key = this.preferenceKey;
        if (key != null) {
            if (assigned) {
                if (key.equals("pref_guesture_swipe_down") || this.preferenceKey.equals("pref_guesture_swipe_up")) {
                    Workspace.mSwipeGestureOn = true;
                } else if (this.preferenceKey.equals("pref_guesture_pinch_in") || this.preferenceKey.equals("pref_guesture_pinch_out")) {
                    Workspace.mPinchGestureOn = true;
                } else if (this.preferenceKey.equals("pref_guesture_desktop_double_tap")) {
                    Workspace.mDoubleTapGestureOn = true;
                } else if (this.preferenceKey.equals("pref_guesture_two_fingers_up") || this.preferenceKey.equals("pref_guesture_two_fingers_down")) {
                    Workspace.sTwoFingersUpDownOn = true;
                } else if (this.preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw") || this.preferenceKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                    Workspace.sTwoFingersRotateOn = true;
                }
            // A gesture stays on while its counterpart still has an action assigned.
            } else if (key.equals("pref_guesture_swipe_down")) {
                Workspace.mSwipeGestureOn = PrefHelper.getGestureSwipeUp(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_swipe_up")) {
                Workspace.mSwipeGestureOn = PrefHelper.getGestureSwipeDown(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_pinch_in")) {
                Workspace.mPinchGestureOn = PrefHelper.getGesturePinchOut(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_pinch_out")) {
                Workspace.mPinchGestureOn = PrefHelper.getPinchInGesture(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_desktop_double_tap")) {
                Workspace.mDoubleTapGestureOn = false;
            } else if (this.preferenceKey.equals("pref_guesture_two_fingers_up")) {
                Workspace.sTwoFingersUpDownOn = PrefHelper.getGestureTwoFingersDown(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_two_fingers_down")) {
                Workspace.sTwoFingersUpDownOn = PrefHelper.getGestureTwoFingersUp(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw")) {
                Workspace.sTwoFingersRotateOn = PrefHelper.getGestureTwoFingersRotateCw(this.activity) != 0;
            } else if (this.preferenceKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                Workspace.sTwoFingersRotateOn = PrefHelper.getGestureTwoFingersRotateCcw(this.activity) != 0;
            }
        }
        // Reached even when preferenceKey is null, so the chooser closes after every call.
        finish();
    }

    /**
     * The fling gesture extra is always put; the preference key is put only when non-null, so
     * onCreate reads null in that case.
     */
    public static void launch(Activity activity, String preferenceKey, int flingGesture) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra("fling_gesture", flingGesture);
        if (preferenceKey != null) {
            intent.putExtra("preference_key", preferenceKey);
        }
        // From any other activity launcherInfo keeps whatever value it already holds.
        if (activity instanceof Launcher) {
            launcherInfo = ((Launcher) activity).mDockGestureDialog;
        }
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        this.activity = this;
        this.flingGesture = getIntent().getIntExtra("fling_gesture", 0);
        this.preferenceKey = getIntent().getStringExtra("preference_key");
        // Inflated without a parent and only passed to setContentView later, so every lookup
        // before that goes through the inflated view rather than the activity.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_app_chooser, (ViewGroup) null);
        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.dialog_tabs);
        ViewPager viewPager = (ViewPager) inflate.findViewById(R.id.pager);
        // The margin between pages is 16dp converted to
        // pixels.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // Tab strip above the pager, one tab per list.
        TabBar tabBar = new TabBar();
        tabBar.tabIndexes = new HashMap<>();
        tabBar.tabIds = new ArrayList<>();
        tabBar.clickListener = new ClickRouter(tabBar, 16);
        // The TabBar is filled in field by field, and its container and pager are assigned before
        // the addTab calls below.
        MultiPagerAdapter pagerAdapter = tabBar.pagerAdapter = new MultiPagerAdapter(tabBar);
        tabBar.activity = this.activity;
        tabBar.tabContainer = viewGroup;
        tabBar.viewPager = viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabPageListener(tabBar));
        // Tabs are added in the same order as the indexes 0, 1 and 2 given to the list click
        // listeners: actions, applications, shortcuts.
        tabBar.addTab(R.string.shortcut_actions, R.id.kk_shortcuts_list);
        tabBar.addTab(R.string.group_applications, R.id.apps_list);
        tabBar.addTab(R.string.group_shortcuts, R.id.shortcuts_list);
        this.shortcutActionsList = (ListView) inflate.findViewById(R.id.kk_shortcuts_list);
        this.shortcutActionsList.setOnItemClickListener(new ChooserItemClickListener(this, 0));
        this.appsList = (ListView) inflate.findViewById(R.id.apps_list);
        this.appsList.setOnItemClickListener(new ChooserItemClickListener(this, 1));
        this.shortcutsList = (ListView) inflate.findViewById(R.id.shortcuts_list);
        this.shortcutsList.setOnItemClickListener(new ChooserItemClickListener(this, 2));
        // All three fields start null on a new instance, so the adapters are created in each
        // onCreate.
        if (this.actionsAdapter == null && this.appsAdapter == null && this.shortcutsAdapter == null) {
            // The actions adapter gets no intent; the apps adapter queries MAIN with LAUNCHER and
            // the shortcuts adapter CREATE_SHORTCUT with DEFAULT, and each passes a different pair
            // of boolean flags.
            this.actionsAdapter = new ChooserAppAdapter(this, (Intent) null, true, false);
            this.appsAdapter = new ChooserAppAdapter(this, new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), false, true);
            this.shortcutsAdapter = new ChooserAppAdapter(this, new Intent("android.intent.action.CREATE_SHORTCUT").addCategory("android.intent.category.DEFAULT"), false, false);
        }
        ChooserAppAdapter chooserAppAdapter = this.actionsAdapter;
        // Adapters are attached only when every list and adapter is non-null; if any list id is
        // missing from the layout, all three lists stay without adapters.
        if (!(chooserAppAdapter == null || this.shortcutActionsList == null || this.appsAdapter == null || this.appsList == null || this.shortcutsAdapter == null || this.shortcutsList == null)) {
            this.shortcutActionsList.setAdapter(chooserAppAdapter);
            this.appsList.setAdapter(this.appsAdapter);
            this.shortcutsList.setAdapter(this.shortcutsAdapter);
        }
        setContentView(inflate);
        // The toolbar is looked up after setContentView, since only then does the activity's view
        // hierarchy contain it.
        setSupportActionBar((Toolbar) findViewById(com.ironsource.sdk.mediation.R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        AppConfig.installInsetsListener(getWindow().getDecorView());
    }

    @Override
    public final void onDestroy() {
        // Drops the static reference so the dock dialog is not held after the chooser is gone; the
        // next launch from a Launcher sets it again.
        launcherInfo = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only this one hard-coded item id closes the chooser without applying anything; every
        // other item goes to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Analytics reporting is paired: pause is reported here and resume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Copies a chosen action into the dock dialog's up slot for gesture 3 or down slot for gesture
     * 4; any other code or a null dialog does nothing. A null label or URI is stored as the text
     * "null_string". The spinner shows title when given; otherwise setUpLabel or setDownLabel
     * derives the text from actionIndex. For example, onActivityResult passes index 7, a null
     * label, the shortcut URI and its name, so the label becomes "null_string" and the spinner
     * shows the name.
     */
    public static void updateItemFields(DockGestureDialog dockGestureDialog, int actionIndex, String label, String intentUri, CharSequence title, int gesture) {
        if (dockGestureDialog != null) {
            if (gesture == 3) {
                dockGestureDialog.upActionIndex = actionIndex;
                if (label != null) {
                    dockGestureDialog.upLabel = label;
                } else {
                    dockGestureDialog.upLabel = "null_string";
                }
                if (intentUri != null) {
                    dockGestureDialog.upIntentUri = intentUri;
                } else {
                    dockGestureDialog.upIntentUri = "null_string";
                }
                if (title != null) {
                    dockGestureDialog.swipeUpSpinner.setText(title);
                } else {
                    dockGestureDialog.setUpLabel(actionIndex);
                }
            } else if (gesture == 4) {
                dockGestureDialog.downActionIndex = actionIndex;
                if (label != null) {
                    dockGestureDialog.downLabel = label;
                } else {
                    dockGestureDialog.downLabel = "null_string";
                }
                if (intentUri != null) {
                    dockGestureDialog.downIntentUri = intentUri;
                } else {
                    dockGestureDialog.downIntentUri = "null_string";
                }
                if (title != null) {
                    dockGestureDialog.swipeDownSpinner.setText(title);
                } else {
                    dockGestureDialog.setDownLabel(actionIndex);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code -1 is handled; any other pair falls through to the
        // superclass call alone.
        if (requestCode == 1 && resultCode == -1) {
            if (data != null && data.getParcelableExtra("android.intent.extra.shortcut.INTENT") != null) {
                Intent shortcutIntent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                String stringExtra = data.getStringExtra("android.intent.extra.shortcut.NAME");
                // The shortcut name is put into the shortcut intent before toURI, so the saved URI
                // carries the name as shortcut_extra_name.
                shortcutIntent.putExtra("shortcut_extra_name", stringExtra);
                int gesture = this.flingGesture;
                // Code 0 saves to preferences and codes 3 and 4 write to the dock dialog; any
                // other non-zero code stores nothing but still reaches applyGestureSetting.
                if (gesture != 0) {
                    if (gesture == 3 || gesture == 4) {
                        updateItemFields(launcherInfo, 7, (String) null, shortcutIntent.toURI(), stringExtra, this.flingGesture);
                    }
                } else {
                    String shortcutUri = shortcutIntent.toURI();
                    // The shortcut URI is stored under the key plus "_shortcut_intent", and the
                    // key itself is then set to "7", the same action index passed to
                    // updateItemFields for shortcuts.
                    PrefsHelper.getInstance(this.activity).putString(PrefsHelper.getPrefsName(this.activity), this.preferenceKey + "_shortcut_intent", shortcutUri);
                    PrefsHelper.getInstance(this.activity).putString(PrefsHelper.getPrefsName(this.activity), this.preferenceKey, "7");
                }
            }
            // Runs even when data or its shortcut intent is missing, so the gesture switch is
            // still turned on and the chooser finishes.
            applyGestureSetting(true);
        }
    }
}
