/*
 * Sidebar panel of five shortcut tiles that are inflated into this container. The constructor
 * binds each tile and sends every click to onClick. onClick acts only while
 * BaseContainer.sidebarEnabled is false and matches the clicked view against each tile by
 * reference. For the matching tile it tries a chain of launch strategies, from specific intents or
 * known activity names to scanning installed packages, and stops at the first that starts. Each
 * handled tile then reports a sidebar analytics event, whether or not an app was opened.
 */
package app.sidebar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.common.AppUtils;
import app.ui.layout.AppConfig;
import com.welrovan.sidebar.widget.BaseContainer;
import com.s22launcher.galaxy.launcher.R;

import java.util.List;
import java.util.Locale;

public final class PopularAppsView extends BaseContainer implements View.OnClickListener {
    /**
     * Host activity, used to start apps, query the PackageManager and track events.
     */
    public final FragmentActivity activity;
    public final View rootView;
    /**
     * Tile layouts found in the inflated view. onClick tells them apart by identity, so each one
     * must be a distinct view.
     */
    public final LinearLayout phoneCallLayout;
    public final LinearLayout lightLayout;
    public final LinearLayout clockLayout;
    public final LinearLayout calculatorLayout;
    public final LinearLayout cameraLayout;

    public PopularAppsView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflating with this as the parent attaches the layout and returns the parent, so
        // rootView is this container itself.
        rootView = LayoutInflater.from(activity).inflate(R.layout.sliding_bar_popularapp_viewpager_fragment1, this);
        phoneCallLayout = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_phonecall);
        lightLayout = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_light);
        clockLayout = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_clock);
        calculatorLayout = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_calculator);
        cameraLayout = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_camera);
        phoneCallLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        clockLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
    }

    /**
     * Nothing to refresh: the tiles are fixed, and their targets are resolved only when one is
     * clicked.
     */
    @Override
    public final void refreshContent() {
    }

    @Override
    public final void onClick(View v) {
        // While sidebarEnabled is true, every tap is ignored and no event is tracked.
        if (!BaseContainer.sidebarEnabled) {
            // The tile held in phoneCallLayout launches a calendar, and its event is tracked as
            // popular_calendar.
            if (v == phoneCallLayout) {
                try {
                    boolean started = false;
                    Intent intent;
                    // With featureL set, a chooser for the calendar app category is tried first. A
                    // start failure is swallowed and leaves started false.
                    if (com.s22.launcher.LauncherFlags.featureL) {
                        intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.APP_CALENDAR");
                        intent = Intent.createChooser(intent, "Calendar");
                        if (intent != null) {
                            try {
                                activity.startActivity(intent);
                                started = true;
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Fall back to the calendar content provider
                    if (!started) {
                        intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Any failure of this fallback reaches the outer catch, which only prints
                        // the trace. The event below is tracked either way.
                        intent.setDataAndType(Uri.parse("content://com.android.calendar/"), "time/epoch");
                        activity.startActivity(intent);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                AppUtils.trackEvent(activity, "Sidebar", "popular_calendar");
            }
            if (v == cameraLayout) {
                // Known camera activities, tried in array order; the first one that starts ends
                // the search.
                ComponentName[] componentNames = new ComponentName[]{new ComponentName("com.android.camera", "com.android.camera.Camera"), new ComponentName("com.android.camera", "com.android.camera.CameraEntry"), new ComponentName("com.android.gallery3d", "com.android.camera.Camera"), new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"), new ComponentName("com.google.android.camera", "com.android.camera.Camera"), new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"), new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"), new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"), new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"), new ComponentName("com.android.camera", "com.android.camera.ArcCamera"), new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"), new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"), new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"), new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"), new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"), new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"), new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"), new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"), new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"), new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"), new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"), new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"), new ComponentName("com.android.camera", "com.android.camera.CameraLoading"), new ComponentName("com.android.camera", "com.android.camera.CameraSplash"), new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"), new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"), new ComponentName("com.miui.camera", "com.miui.camera.Camera"), new ComponentName("com.miui.camera1", "com.miui.camera1.Camera"), new ComponentName("com.oppo.camera", "com.oppo.camera.Camera"), new ComponentName("com.oplus.camera", "com.oplus.camera.Camera")};
                boolean launched = false;
                // Try the known camera activities first, then the generic still image intent
                for (int i = 0; i < componentNames.length; i++) {
                    // Each candidate gets two tries: first a bare intent, then the same intent
                    // with flags added. A component that is not installed throws, and the loop
                    // moves on.
                    Intent localIntent2 = new Intent();
                    localIntent2.setComponent(componentNames[i]);
                    try {
                        activity.startActivity(localIntent2);
                        launched = true;
                        break;
                    } catch (Exception ex) {
                    }
                    try {
                        // The same flag value is used by the still-image fallback and by the
                        // package-launch intents below.
                        localIntent2.addFlags(270532608);
                        activity.startActivity(localIntent2);
                        launched = true;
                        break;
                    } catch (Exception ex2) {
                    }
                }
                // Reached only when every listed component failed both tries. The toast appears
                // only if startActivitySafely throws.
                if (!launched) {
                    try {
                        Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                        cameraIntent.addFlags(270532608);
                        AppConfig.startActivitySafely(activity, cameraIntent);
                    } catch (Exception ex3) {
                        Toast.makeText(activity, R.string.unsupport, Toast.LENGTH_SHORT).show();
                    }
                }
                AppUtils.trackEvent(activity, "Sidebar", "popular_camera");
            }
            if (v == clockLayout) {
                Intent intent = null;
                PackageManager packageManager = activity.getPackageManager();
                // One MAIN/LAUNCHER intent is reused, and setComponent fills in the first row that
                // qualifies.
                Intent intent2 = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each row holds a label, a package and an activity class. Only the package and
                // the class are read.
                String[][] clockActivities = new String[][]{new String[]{"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}, new String[]{"Samsung Galaxy Clock", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}, new String[]{"google 2.1 Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"emulator 2.1 Clock", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"}, new String[]{"alarmclock", "com.android.alarmclock", "AlarmClock"}, new String[]{"Clock", "com.android.clock", "Clock"}, new String[]{"desk_AlarmClock", "com.android.deskclock", "AlarmClock"}, new String[]{"zte", "zte.com.cn.alarmclock", "AlarmClock"}, new String[]{"com.google.android.deskclock", "com.google.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"motorola", "com.motorola.blur.alarmclock", "AlarmClock"}, new String[]{"sonyericsson", "com.sonyericsson.organizer", "Organizer_WorldClock"}, new String[]{"desk_alarms", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"}, new String[]{"lge_alarm", "com.lge.alarm", "com.lge.alarm.Super_Clock"}, new String[]{"lge_clock", "com.lge.clock", "com.lge.clock.Clock"}, new String[]{"desk_clock", "com.android.deskclock", "com.android.deskclock.DeskClockMainActivity"}, new String[]{"Vivo", "com.android.BBKClock", "com.android.BBKClock.Timer"}, new String[]{"yulong_xtime", "com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity"}, new String[]{"oppo", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"}};
                // Use the first known clock activity that is installed and exported
                for (String[] ca : clockActivities) {
                    String pkg = ca[1];
                    String cls = ca[2];
                    try {
                        ComponentName comp = new ComponentName(pkg, cls);
                        // getActivityInfo throws NameNotFoundException when the package or
                        // activity is missing, which skips the row. An installed activity that is
                        // not exported is skipped as well, because other apps cannot start it.
                        if (packageManager.getActivityInfo(comp, PackageManager.GET_META_DATA).exported) {
                            intent2.setComponent(comp);
                            intent = intent2;
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                // When no row qualifies, nothing starts, but the clock event is still tracked.
                if (intent != null) {
                    AppConfig.startActivitySafely(activity, intent);
                }
                AppUtils.trackEvent(activity, "Sidebar", "popular_clock");
            }
            if (v == calculatorLayout) {
                PackageManager packageManager = activity.getPackageManager();
                boolean started = false;
                // With featureL set, resolveActivity picks the handler for the calculator
                // category. A null result or a failed start falls through to the package scan.
                if (com.s22.launcher.LauncherFlags.featureL) {
                    Intent calculatorIntent = new Intent("android.intent.action.MAIN");
                    calculatorIntent.addCategory("android.intent.category.APP_CALCULATOR");
                    ComponentName localComponentName = calculatorIntent.resolveActivity(packageManager);
                    if (localComponentName != null) {
                        calculatorIntent.setComponent(localComponentName);
                        try {
                            activity.startActivity(calculatorIntent);
                            started = true;
                        } catch (Exception ex4) {
                        }
                    }
                }
                // Fall back to the first installed package whose name looks like a calculator
                if (!started) {
                    // The loop stops at the first package name containing "calcul", even when that
                    // package has no launch intent. For example, a matching package without a
                    // launcher activity ends the search without opening anything.
                    for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                        // Lowercasing with Locale.ENGLISH keeps the match independent of the
                        // device locale's case rules.
                        if (packageInfo.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
                            String str = packageInfo.packageName;
                            Intent intent3 = activity.getPackageManager().getLaunchIntentForPackage(str);
                            if (intent3 != null) {
                                intent3.addCategory("android.intent.category.LAUNCHER");
                                intent3.setFlags(270532608);
                                activity.startActivity(intent3);
                            }
                            break;
                        }
                    }
                }
                AppUtils.trackEvent(activity, "Sidebar", "popular_calculator");
            }
            if (v == lightLayout) {
                // Unlike the calculator scan, this loop continues past a match that has no launch
                // intent or fails to start. It stops only once a flashlight app has started.
                List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
                // The outer catch covers failures outside the per-package start, such as during
                // iteration. Like the inner catch, it only prints the trace.
                try {
                    for (PackageInfo packageInfo5 : installedPackages) {
                        if (packageInfo5.packageName.toLowerCase(Locale.ENGLISH).contains("flashlight")) {
                            boolean started = false;
                            try {
                                String packageName = packageInfo5.packageName;
                                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                                if (launchIntent != null) {
                                    launchIntent.addCategory("android.intent.category.LAUNCHER");
                                    launchIntent.setFlags(270532608);
                                    activity.startActivity(launchIntent);
                                    started = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (started) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tracked whether or not a flashlight app was found.
                AppUtils.trackEvent(activity, "Sidebar", "popular_flash_light");
            }
        }
    }
}
