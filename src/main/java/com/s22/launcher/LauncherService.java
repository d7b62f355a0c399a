/*
 * Runs a notification toolbar and a memory-cleanup action, all driven by intents that carry an
 * operation code in the extra "extra_tools_notify_operation". Operation 100 reads the configured
 * toolbar entries, builds a RemoteViews layout with one click PendingIntent per slot, and posts it
 * as notification 110; each tap comes back into onStartCommand with that slot's operation code.
 * Wi-Fi and mobile-data state are cached in fields and are repainted by updateNotification, which
 * both the click handlers and the connectivity receiver call. Operation 101 removes the
 * notification and the receiver. After each command the service stops itself unless toolbarActive,
 * pinned or notKillable is set.
 */
package com.s22.launcher;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.launcher.util.LauncherUtils;
import prefs.PrefsHelper;

import com.s22.launcher.setting.prefs.SettingsPrefs;
import com.s22.launcher.util.SwitchUtil;
import com.s22.notificationtoolbar.CleanToastView;
import com.s22.notificationtoolbar.NotificationToolbarMoreActivity;
import com.s22launcher.galaxy.launcher.R;

import tools.launch.daemon.helper.LaunchHelper;
import tools.system.util.MemoryCleaner;
import tools.system.util.MobileDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A started service only; onBind returns null, so clients talk to it through startService intents
 * and the PendingIntents it builds for itself.
 */
public class LauncherService extends Service {
    /**
     * Cached switch state that picks the on/off drawable for every Wi-Fi or mobile-data slot; it
     * is changed by taps, by the receiver and by operation 100.
     */
    private boolean wifiEnabled;
    private boolean mobileDataEnabled;
    /**
     * builder, manager and remoteViews are all created by operation 100, and remoteViews is
     * assigned last, so a non-null remoteViews means the other two exist.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private RemoteViews remoteViews;
    /**
     * These three flags keep the service alive; onStartCommand calls stopSelf only when all of
     * them are false.
     */
    private boolean toolbarActive = false;
    private LaunchHelper launchHelper;
    private boolean pinned = false;
    private boolean notKillable = false;

    /**
     * Image view IDs of the slots that show Wi-Fi or mobile-data state; they are filled while the
     * toolbar is built and cleared on rebuild and on removal.
     */
    private ArrayList<Integer> wifiImageIds = new ArrayList<Integer>();
    private CleanToastView cleanToastView;
    private ArrayList<Integer> mobileImageIds = new ArrayList<Integer>();

    /**
     * Shared receiver for connectivity changes and for the custom mobile-state broadcast;
     * operation 100 registers it and operation 101 unregisters it.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            // The custom broadcast carries the data state directly in "mobile_state"; a missing
            // extra reads as false, which shows the data switch as off.
            if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
                mobileDataEnabled = intent.getBooleanExtra("mobile_state", false);
                updateNotification();
            } else {
                // Any failure here, such as a null NetworkInfo for Wi-Fi, is swallowed, which
                // leaves both cached flags unchanged and skips the repaint.
                try {
                    final ConnectivityManager conn = (ConnectivityManager) context
                            .getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo mobileNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Wi-Fi shows as on only while it is connected or connecting, not merely when
                    // the radio is enabled.
                    wifiEnabled = wifiNetInfo.isConnectedOrConnecting();
                    // Mobile data is read through isMobileDataEnabled instead of the mobile
                    // NetworkInfo, so it reflects the data setting rather than whether a mobile
                    // connection is up.
                    mobileDataEnabled = isMobileDataEnabled();

                    updateNotification();
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Closes the notification shade by reflection on StatusBarManager; most toolbar actions call
     * it first so the panel does not cover the activity they open.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Object statusbarService = context.getSystemService("statusbar");
            // collapsePanels is the newer method name; if it cannot be found or invoked, the catch
            // block retries with the older name collapse.
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(statusbarService);
        } catch (Exception ex) {
            // The fallback repeats the lookup from scratch, and a failure here is only printed, so
            // the shade simply stays open.
            try {
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Object statusbarService = context.getSystemService("statusbar");
                Method collapse = statusbarManager.getMethod("collapse");
                collapse.invoke(statusbarService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports whether mobile data is switched on, using either a reflective ConnectivityManager
     * query or MobileDataUtil, as chosen by LauncherConfig.useSystemMobileData.
     */
    public boolean isMobileDataEnabled() {
        if (!LauncherConfig.useSystemMobileData) { // 不使用系统数据
            String opreator = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
            // 判断sim卡
            if (opreator == null || opreator.length() == 0) {
                return false;
            } else {
                // The result defaults to false, so a missing method, an invocation error or a null
                // return all report data as off.
                Boolean enable = false;
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                try {
                    Method method = manager.getClass().getMethod("getMobileDataEnabled");
                    Object returnVal = method.invoke(manager);
                    if (returnVal != null) {
                        // The reflected result is parsed from its string form: "true" gives true,
                        // and any other text gives false.
                        enable = Boolean.valueOf(returnVal.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return enable;
            }
        } else { // 选用系统原生状态显示
            // In this branch the operator-name check is skipped entirely.
            return MobileDataUtil.isEnabled();
        }
    }

    /**
     * Repaints only the state-dependent icons and then re-posts the whole notification under ID
     * 110, the same ID that operation 101 cancels.
     */
    public void updateNotification() {
        // Before operation 100 has built the toolbar there is nothing to repaint, so taps or
        // broadcasts arriving early only update the cached flags.
        if (remoteViews == null) {
            return;
        }
        // Every slot that holds a data or Wi-Fi entry is repainted, so duplicate entries in the
        // configuration stay in sync with each other.
        for (int i = 0; i < mobileImageIds.size(); i++) {
            remoteViews.setImageViewResource(mobileImageIds.get(i), mobileDataEnabled ? R.drawable.switch_network_on
                    : R.drawable.switch_network_off);
        }
        for (int i = 0; i < wifiImageIds.size(); i++) {
            remoteViews.setImageViewResource(wifiImageIds.get(i), wifiEnabled ? R.drawable.switch_wifi_on
                    : R.drawable.switch_wifi_off);
        }
        try {
            // Posting failures are ignored, so the visible notification can lag behind the cached
            // flags.
            manager.notify(110, builder.build());
        } catch (Exception e) {

        }

    }

    /**
     * One configured toolbar slot: the icon and label to draw, the operation code sent back when
     * tapped (0 boost, 2 Wi-Fi, 3 data, 4 battery, 5 all apps, 10 launch component), the entry
     * string used as the component for code 10, and the three view IDs of its slot.
     */
    class ToolItem {
        private Bitmap icon;
        private String label;
        private String component;
        private int operation;
        int imageViewId, textViewId, parentViewId;

        public ToolItem(Bitmap icon, String label, int operation, String component, int parentViewId,
                        int imageViewId, int textViewId) {

            this.icon = icon;
            this.label = label;
            this.component = component;
            this.operation = operation;
            this.parentViewId = parentViewId;
            this.imageViewId = imageViewId;
            this.textViewId = textViewId;
        }
    }

    /**
     * Binding is not supported; returning null makes bindService fail for this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The helper is created lazily because operations 100 and 101 also attach it and may run first
     * on a fresh instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (launchHelper == null) {
            launchHelper = new LaunchHelper(this);
        }
        launchHelper.attach(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, returns early without the
        // stop check, so the restarted service stays running.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // For ACTION_NOT_BE_KILL the command is encoded in the intent flags, not in an extra.
        int flg = intent.getFlags();
        String action = intent.getAction();
        if ("com.s22.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(action)) {
            // A missing operation extra gives -1, which matches no case, so only the stop check at
            // the end runs.
            int operation = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (operation) {
                // The cleanup runs on an AsyncTask; its result toast appears later from
                // onPostExecute.
                case 0: // boost
                    collapseStatusBar(getApplicationContext());
                    new CleanupTask().execute();
                    break;
                case 1: // more
                    collapseStatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.openMore(getApplicationContext());
                    break;
                case 10: // run component
                    collapseStatusBar(getApplicationContext());
                    // The extra is a flattened component string set by the slot's PendingIntent,
                    // e.g. "pkg/.MainActivity", which unflattenFromString turns back into a
                    // ComponentName.
                    String cp = intent.getStringExtra("extra_tools_notify_com");
                    Intent actIntent = new Intent(Intent.ACTION_MAIN);
                    actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    actIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context; a missing or unlaunchable component is swallowed by the
                    // catch.
                    actIntent.setComponent(ComponentName.unflattenFromString(cp));
                    try {
                        getApplicationContext().startActivity(actIntent);
                    } catch (Exception e) {

                    }
                    break;
                case 2: // wifi
                    // The flag is flipped before the system reports the change; the connectivity
                    // receiver later overwrites it with the actual connection state.
                    wifiEnabled = !wifiEnabled;
                    ((WifiManager) getSystemService(WIFI_SERVICE)).setWifiEnabled(wifiEnabled);
                    updateNotification();
                    break;
                case 3: // mobile data
                    // Toggled optimistically like Wi-Fi; the new state is repainted at once
                    // without waiting for confirmation.
                    mobileDataEnabled = !mobileDataEnabled;
                    SwitchUtil.setMobileData(getApplicationContext(), mobileDataEnabled);
                    updateNotification();
                    break;
                case 4: // battery
                    LauncherUtils.openPowerUsageSummary(getApplicationContext());
                    collapseStatusBar(getApplicationContext());
                    break;
                case 5: // all apps
                    // Opens the launcher with EXTRA_IS_START_ALL_APPS and also broadcasts
                    // ACTION_ALL_APPS to this package, covering both a new launcher activity and
                    // one that is already running.
                    Context context = getApplicationContext();
                    Intent args = new Intent(context, Launcher.class);
                    args.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    args.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(args);
                    sendBroadcast(new Intent("com.s22.launcher.ACTION_ALL_APPS").setPackage("com.s22launcher.galaxy.launcher"));

                    collapseStatusBar(getApplicationContext());
                    break;

                case 100: // add toolbar notification
                    // 从配置文件中获得并放入RemoteView
                    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // From Android O a channel is required to post; its user-visible name is the
                    // toolbar preference title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String notification_toolbar = getResources().getString(R.string.pref_enable_notification_toolbar_title);
                        NotificationChannel channel = new NotificationChannel("launcher_notification", notification_toolbar, NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(channel);
                        builder = new NotificationCompat.Builder(getApplicationContext(), "launcher_notification");
                    } else {
                        builder = new NotificationCompat.Builder(getApplicationContext());
                    }

                    // The notification is marked ongoing so the user cannot swipe the toolbar
                    // away.
                    builder.setAutoCancel(true);
                    builder.setOngoing(true);
                    builder.setContentText("Hello");
                    builder.setContentTitle("Notification");
                    builder.setChannelId("launcher_notification");

                    if (Build.BRAND.equals("Xiaomi")) builder.setSmallIcon(R.drawable.ic_pageindicator_current);
                    else builder.setSmallIcon(R.drawable.notification_toolbar_samll_icon);

                    builder.setWhen(System.currentTimeMillis());
                    // The configuration is a semicolon-separated list of entries, each either a
                    // fixed key such as the Wi-Fi or boost key, or a flattened component name.
                    String oper = SettingsPrefs
                            .getToolbarItems(getApplicationContext());

                    String packagename = getPackageName();
                    // Assigned before the loop so that the slots can be filled, but
                    // updateNotification only posts once builder.setContent has been called
                    // further down.
                    remoteViews = new RemoteViews(packagename, R.layout.notify_tools);

                    ArrayList<ToolItem> toolItems = new ArrayList<ToolItem>();
                    // An empty configuration splits into one empty entry, which matches no key and
                    // is dropped by the component branch.
                    String[] array = oper.split(";");
                    // Both ID lists are cleared so that slots from a previous build are not
                    // repainted.
                    if (wifiImageIds == null)
                        wifiImageIds = new ArrayList<Integer>();
                    else
                        wifiImageIds.clear();
                    if (mobileImageIds == null)
                        mobileImageIds = new ArrayList<Integer>();
                    else
                        mobileImageIds.clear();
                    Resources resources = getApplicationContext()
                            .getResources();
                    LauncherModel launcherModel = AppContextHolder.getInstance(getApplicationContext())
                            .model;
                    PackageManager pm = getApplicationContext()
                            .getPackageManager();
                    // Each entry's position picks its layout slot; the "more" button owns slot 5.
                    for (int i = 0; i < array.length; i++) {
                        int parentViewId = 0, imageViewId = 0, textViewId = 0;
                        // Positions 0 to 3 map to slots 1 to 4, for example the third entry (i ==
                        // 2) goes to parent3, image3 and text3.
                        if (i == 0) {
                            parentViewId = R.id.tools_notify_parent1;
                            imageViewId = R.id.tools_notify_image1;
                            textViewId = R.id.tools_notify_text1;
                        } else if (i == 1) {
                            parentViewId = R.id.tools_notify_parent2;
                            imageViewId = R.id.tools_notify_image2;
                            textViewId = R.id.tools_notify_text2;
                        } else if (i == 2) {
                            parentViewId = R.id.tools_notify_parent3;
                            imageViewId = R.id.tools_notify_image3;
                            textViewId = R.id.tools_notify_text3;
                        } else if (i == 3) {
                            parentViewId = R.id.tools_notify_parent4;
                            imageViewId = R.id.tools_notify_image4;
                            textViewId = R.id.tools_notify_text4;
                        } else if (i == 4) {
                            // The fifth entry skips slot 5 and uses slot 6, and entries past the
                            // fifth keep all three view IDs at 0.
                            parentViewId = R.id.tools_notify_parent6;
                            imageViewId = R.id.tools_notify_image6;
                            textViewId = R.id.tools_notify_text6;
                        }
                        // The item stays null when an entry cannot be resolved, so its slot keeps
                        // the layout's own contents and gets no click handler.
                        ToolItem item = null;
                        if (TextUtils.equals(array[i], NotificationToolbarMoreActivity.keyAllApps)) {
                            item = new ToolItem(((BitmapDrawable) resources.getDrawable(R.drawable.tool_app))
                                    .getBitmap(), resources.getString(R.string.switch_all_apps),
                                    5, array[i], parentViewId,
                                    imageViewId, textViewId);
                        } else if (TextUtils.equals(array[i],
                                NotificationToolbarMoreActivity.keyWifi)) {
                            item = new ToolItem(((BitmapDrawable) resources
                                    .getDrawable(R.drawable.switch_wifi_off))
                                    .getBitmap(), resources
                                    .getString(R.string.switcher_wifi), 2,
                                    array[i], parentViewId, imageViewId, textViewId);
                            wifiImageIds.add(imageViewId);
                        } else if (TextUtils.equals(array[i],
                                NotificationToolbarMoreActivity.keyData)) {
                            item = new ToolItem(((BitmapDrawable) resources
                                    .getDrawable(R.drawable.switch_network_off))
                                    .getBitmap(), resources
                                    .getString(R.string.switch_apnswitch),
                                    3, array[i], parentViewId,
                                    imageViewId, textViewId);
                            mobileImageIds.add(imageViewId);
                        } else if (TextUtils.equals(array[i],
                                NotificationToolbarMoreActivity.keyTorch)
                                || TextUtils.equals(array[i],
                                NotificationToolbarMoreActivity.keyBattery)) {
                            // the torch entry is shown as the battery item
                            item = new ToolItem(((BitmapDrawable) resources
                                    .getDrawable(R.drawable.notification_toolbar_battery_icon_full))
                                    .getBitmap(), resources
                                    .getString(R.string.battery),
                                    4, array[i], parentViewId,
                                    imageViewId, textViewId);
                        } else if (TextUtils.equals(array[i],
                                NotificationToolbarMoreActivity.keyBoost)) {
                            item = new ToolItem(((BitmapDrawable) resources
                                    .getDrawable(R.drawable.notification_toolbar_clean_large_icon))
                                    .getBitmap(), resources
                                    .getString(R.string.switch_boost),
                                    0, array[i], parentViewId,
                                    imageViewId, textViewId);
                        } else {
                            // Any entry that is not a fixed key is treated as a component; its
                            // icon and title come from AppInfo2 built on the resolved activity,
                            // and any exception while resolving it leaves the item null.
                            try {
                                ComponentName cn = ComponentName.unflattenFromString(array[i]);
                                Intent componentIntent = new Intent();
                                componentIntent.setComponent(cn);
                                try {
                                    ResolveInfo resolveInfo = pm.resolveActivity(
                                            componentIntent, 0);
                                    AppInfo2 appInfo = new AppInfo2(
                                            resolveInfo,
                                            launcherModel.mIconCacheManager);
                                    Bitmap bmp = appInfo.iconBitmap;
                                    String label = appInfo.title.toString();
                                    item = new ToolItem(bmp, label, 10,
                                            array[i], parentViewId,
                                            imageViewId, textViewId);

                                } catch (Exception e) {
                                }

                            } catch (Exception e) {
                            }
                        }
                        // Items are kept in configuration order; the view IDs, not the list index,
                        // decide where each one is drawn.
                        if (item != null) {
                            toolItems.add(item);
                        }
                    }
                    // The "more" button always uses request code 1 and operation 1, independent of
                    // the configured entries.
                    remoteViews.setOnClickPendingIntent(
                            R.id.tools_notify_parent5,
                            PendingIntent.getService(
                                    getApplicationContext(),
                                    1,
                                    new Intent(
                                            "com.s22.launcher.ACTION_NOTIFICATION_TOOLBAR", null, getApplicationContext(), LauncherService.class)
                                            .putExtra(
                                                    "extra_tools_notify_operation",
                                                    1),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // Each slot's PendingIntent uses its parent view ID as request code, because
                    // intents that differ only in extras are treated as equal; with a shared code,
                    // FLAG_UPDATE_CURRENT would overwrite one slot's extras with another's.
                    for (ToolItem to : toolItems) {
                        remoteViews.setImageViewBitmap(to.imageViewId, to.icon);
                        remoteViews.setTextViewText(to.textViewId, to.label);
                        // Only component launches also carry the component string; the other
                        // operations need nothing beyond the code.
                        if (to.operation == 10) {
                            remoteViews.setOnClickPendingIntent(
                                    to.parentViewId,
                                    PendingIntent.getService(
                                            getApplicationContext(),
                                            to.parentViewId,
                                            new Intent(
                                                    "com.s22.launcher.ACTION_NOTIFICATION_TOOLBAR", null, getApplicationContext(), LauncherService.class)
                                                    .putExtra(
                                                            "extra_tools_notify_operation",
                                                            to.operation)
                                                    .putExtra(
                                                            "extra_tools_notify_com",
                                                            to.component),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        } else {
                            remoteViews.setOnClickPendingIntent(to.parentViewId,
                                    PendingIntent
                                            .getService(
                                                    getApplicationContext(),
                                                    to.parentViewId,
                                                    new Intent(
                                                            "com.s22.launcher.ACTION_NOTIFICATION_TOOLBAR", null, getApplicationContext(), LauncherService.class)
                                                            .putExtra(
                                                                    "extra_tools_notify_operation",
                                                                    to.operation),
                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        }
                    }
                    // Once the content is set, the icon state is painted and the notification
                    // posted by the updateNotification call below.
                    builder.setContent(remoteViews);
                    // The receiver is registered only when a Wi-Fi slot exists, and that same
                    // condition also decides whether mobile-state broadcasts are received.
                    if (wifiImageIds.size() > 0) {
                        try {
                            registerReceiver(connectivityReceiver,
                                    new IntentFilter(
                                            ConnectivityManager.CONNECTIVITY_ACTION));
                        } catch (Exception e) {

                        }
                        try {
                            registerReceiver(connectivityReceiver,
                                    new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                        } catch (Exception e) {

                        }
                    }
                    // The data state is read once here so that the first post already shows the
                    // right icon; afterwards only taps and broadcasts change it.
                    if (mobileImageIds.size() > 0) {
                        mobileDataEnabled = isMobileDataEnabled();
                    }
                    // This is the first post of the toolbar; wifiEnabled still holds its last
                    // cached value until the receiver fires.
                    updateNotification();
                    // Marking the toolbar active keeps the service from stopping itself at the end
                    // of this command.
                    toolbarActive = true;
                    if (launchHelper == null) {
                        launchHelper = new LaunchHelper(this);
                    }
                    launchHelper.attach(this);
                    break;
                case 101: // remove toolbar notification
                    // manager is null if operation 100 never ran on this instance, in which case
                    // there is no notification or channel to remove.
                    if (this.manager != null) {
                        this.manager.cancel(110);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                manager.deleteNotificationChannel("launcher_notification");
                            } catch (Exception e) {
                            }
                        }

                    }
                    // Unregistering a receiver that was never registered throws
                    // IllegalArgumentException, which the catch absorbs, for example when the
                    // toolbar had no Wi-Fi slot.
                    if (connectivityReceiver != null) {
                        try {
                            unregisterReceiver(connectivityReceiver);
                        } catch (Exception e) {

                        }
                    }
                    // Clearing both lists stops later receiver callbacks from repainting slots
                    // that no longer exist.
                    if (wifiImageIds != null) {
                        wifiImageIds.clear();
                        mobileImageIds.clear();
                    }
                    toolbarActive = false;
                    if (launchHelper == null) {
                        launchHelper = new LaunchHelper(this);
                    }
                    launchHelper.attach(this);
                    break;

            }
        } else if ("com.s22.launcher.LauncherService.ACTION_NOT_BE_KILL".equals(action)) {
            // Flag value 200 marks the service as not killable and returns START_STICKY at once,
            // skipping the stop check below.
            if (flg == 200) {
                notKillable = true;
                return START_STICKY;
            } else if (flg == 201) {
                // Flag value 201 leaves the foreground state and clears the flag; the stop check
                // that follows may then end the service.
                stopForeground(true);
                notKillable = false;
            }
        }

        Log.e(">>>>>>>>>>>>>>>>>>" + action, new StringBuilder("laucherservice的个数")
                .append(toolbarActive).append(pinned).append(notKillable).toString());
        // Each command rechecks all three keep-alive flags, so removing the toolbar while the
        // other two are false ends the service.
        if (!toolbarActive && !pinned && !notKillable)
            stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Frees memory through MemoryCleaner off the main thread and then shows a toast with the
     * megabytes gained compared with the value stored by the previous run.
     */
    class CleanupTask extends AsyncTask<Integer, Integer, Integer> {

        Context context;
        long memoryAvailable = 0;
        long remainMemoryAtStart;

        long memoryReleased = 0;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work; the stored amount from the last
            // run is read here. memoryAvailable is still 0 at this point, so a first run with no
            // stored value starts from 0.
            context = getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(
                    "cleanup_widget_pref", Context.MODE_PRIVATE);
            remainMemoryAtStart = prefs.getLong("RemainMemorySize",
                    memoryAvailable);

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // The released amount is computed before release is called, as available minus
            // remaining, and it is handed to MemoryCleaner first.
            MemoryCleaner.init(getApplicationContext());
            memoryAvailable = MemoryCleaner.getMemoryAvailable();
            memoryReleased = memoryAvailable
                    - MemoryCleaner.getMemoryRemaining(context);
            MemoryCleaner.setMemoryReleased(memoryReleased);
            MemoryCleaner.release(context);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            SharedPreferences prefs = context.getSharedPreferences(
                    "cleanup_widget_pref", Context.MODE_PRIVATE);
            // Shifting right by 20 bits divides by 1,048,576 and drops the remainder, e.g.
            // 3,145,728 becomes 3 and 1,048,575 becomes 0.
            float remainMemoryBasedOnSNS = memoryReleased >> 20;
            float remainMemoryBasedOnSharedPref = remainMemoryAtStart >> 20;
            // For example, a stored value of 3,145,728 and a released value of 1,048,576 give 3 -
            // 1 = 2, which selects the "have release" message with 2.
            int addtionalMemory = (int) (remainMemoryBasedOnSharedPref - remainMemoryBasedOnSNS);

            // A zero or negative difference selects the "nothing to release" message, still
            // formatted with that difference.
            if (addtionalMemory <= 0) {
                if (cleanToastView == null)
                    cleanToastView = new CleanToastView(context, null);
                cleanToastView
                        .setMessage(getString(
                                R.string.cleaner_widget_toast_have_nothing_to_release,
                                addtionalMemory));
            } else {
                if (cleanToastView == null)
                    cleanToastView = new CleanToastView(context, null);
                cleanToastView.setMessage(getString(
                        R.string.cleaner_widget_toast_have_release, addtionalMemory));
            }
            // The toast view is created once on the outer service and reused, with its message
            // replaced, on later runs.
            cleanToastView.show();
            // The amount released in this run becomes the baseline that the next run's comparison
            // reads in onPreExecute.
            PrefsHelper.getInstance(context).putLong("cleanup_widget_pref",
                    "RemainMemorySize", memoryReleased);
        }

    }
}
