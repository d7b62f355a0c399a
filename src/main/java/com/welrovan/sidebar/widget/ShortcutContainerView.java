/*
 * Builds the sidebar's quick-settings panel around a SidebarView controller. initViews inflates
 * the container, fills the controller's brightness and ringer tables, binds its rows, icons and
 * labels, and seeds the current ringer mode and screen brightness. It then registers the
 * controller's receivers and observers, while a NetworkStateTask fetches network state off the
 * main thread. Every listener is stored on the controller, and refreshContent reads them back from
 * there to unregister, so it needs initViews to have run; only the two-argument constructor calls
 * it.
 */
package com.welrovan.sidebar.widget;

import app.common.AppUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.sidebar.NetworkStateListener;
import app.sidebar.NetworkStateTask;
import app.sidebar.RingerModeReceiver;
import app.sidebar.SettingsObserver;
import app.sidebar.SidebarView;

import com.s22launcher.galaxy.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.ui.layout.AppConfig;

import app.ui.layout.NetworkMonitor;

public class ShortcutContainerView extends BaseContainer {
	
	public Context context;
	
	public FrameLayout shortcutContainer;
	public SidebarView controller;
	public ArrayList shortcuts;
	

	public ShortcutContainerView(Context context) {
		super(context);
	}
	
	
	@Override
	public final void refreshContent() {
	    // Get controller
	    SidebarView controller = this.controller;
	    // Undoes the registrations made in initViews. The ringer receiver and brightness observer
	    // are also nulled, so a repeated call skips them.
	    RingerModeReceiver wifiToggle = controller.wifiToggle;
	    Context context = controller.context;

	    // Unregister ringer mode receiver
	    if (wifiToggle != null) {
	        context.unregisterReceiver(wifiToggle);
	        controller.wifiToggle = null;
	    }

	    // Unregister brightness settings observer
	    if (controller.stateObserver != null) {
	        context.getContentResolver().unregisterContentObserver(controller.stateObserver);
	        controller.stateObserver = null;
	    }

	    // Unregister connectivity receiver
	    RingerModeReceiver ringerToggle = controller.ringerToggle;
	    if (ringerToggle != null) {
	        // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver
	        // that is not registered; this one is registered only when AppConfig.atLeastApi24 is
	        // false.
	        try {
	            context.unregisterReceiver(ringerToggle);
	        } catch (Exception e) {
	        }
	    }

	    // Unregister network change listener
	    NetworkStateListener brightnessToggle = controller.brightnessToggle;
	    // Set only on the atLeastApi24 branch of initViews; otherwise it is null and skipped.
	    if (brightnessToggle != null) {
	        NetworkMonitor.unregister(brightnessToggle);
	    }
	}
	
	
	public ShortcutContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	/**
	 * Each call creates a fresh controller and registers its listeners. refreshContent only
	 * unregisters the listeners on whichever controller is current.
	 */
	public final void initViews(Context context) {
        this.context = context;

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lib_slidingmenu_viewpager, this);
        this.shortcutContainer = (FrameLayout)this.findViewById(R.id.shortcut_container);
        if (this.shortcuts == null) {
        	this.shortcuts = new ArrayList();
        }
        this.shortcuts.clear();

        Context controllerContext = this.context;
        // The controller is itself a view: the panel layout is inflated into it, and it handles
        // the row clicks.
        SidebarView shortcutController = new SidebarView(controllerContext);
        shortcutController.brightnessIndex = 0;
        // Brightness icons line up by index with brightnessValues: low, middle, high, then auto.
        shortcutController.brightnessIcons = new int[]{R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle,
                R.drawable.switch_brightness_high, R.drawable.switch_brightness_auto};
        // Stays -1 if the ringer mode matches none of the three cases below, and that -1 is then
        // passed to applyRingerMode.
        int ringerIndex = -1;
        shortcutController.brightnessValues = new int[]{64, 128, 192, -1};
        shortcutController.ringerIndex = 0;
        // Ringer icons and labels share one index: 0 mute, 1 sound, 2 vibrate. This matches the
        // mapping from AudioManager modes further down.
        shortcutController.ringerIcons = new int[]{R.drawable.switch_ringer_off_vibrate_off, R.drawable.switch_ringer_on_vibrate_off,
                R.drawable.switch_ringer_off_vibrate_on};
        shortcutController.ringerLabels = new int[]{R.string.ringer_mute, R.string.ringer_sound, R.string.ringer_vibrate};
        shortcutController.wifiToggle = new RingerModeReceiver(shortcutController, 0);
        // The observer's Handler runs on the main looper, so brightness changes are delivered on
        // the UI thread.
        shortcutController.stateObserver = new SettingsObserver(shortcutController, new Handler(Looper.getMainLooper()), 0);
        shortcutController.context = controllerContext;
        // With a non-null root, inflate attaches the layout to the controller and returns the
        // controller itself, so rootView is the controller.
        shortcutController.rootView = LayoutInflater.from(controllerContext)
                .inflate(R.layout.sliding_bar_shortcut_viewpager_fragment1, shortcutController);
        shortcutController.wifiRow = (LinearLayout) shortcutController.rootView.findViewById(R.id.shortcut_layout_wifi);
        shortcutController.dataRow = (LinearLayout) shortcutController.rootView.findViewById(R.id.shortcut_layout_data);
        shortcutController.ringerRow = (LinearLayout) shortcutController.rootView.findViewById(R.id.shortcut_layout_ringer);
        shortcutController.brightnessRow = (LinearLayout) shortcutController.rootView.findViewById(R.id.shortcut_layout_moon);
        shortcutController.moreRow = (LinearLayout) shortcutController.rootView.findViewById(R.id.shortcut_layout_more);
        shortcutController.ringerIcon = (ImageView) shortcutController.rootView.findViewById(R.id.shortcut_img_ringer);
        shortcutController.brightnessIcon = (ImageView) shortcutController.rootView.findViewById(R.id.shortcut_img_moon);
        ImageView moreImage = (ImageView) shortcutController.rootView.findViewById(R.id.shortcut_img_more);
        TextView wifiText = (TextView) shortcutController.rootView.findViewById(R.id.shortcut_text_wifi);
        TextView dataText = (TextView) shortcutController.rootView.findViewById(R.id.shortcut_text_data);
        shortcutController.ringerLabel = (TextView) shortcutController.rootView.findViewById(R.id.shortcut_text_ringer);
        shortcutController.brightnessLabel = (TextView) shortcutController.rootView.findViewById(R.id.shortcut_text_moon);
        TextView moreText = (TextView) shortcutController.rootView.findViewById(R.id.shortcut_text_more);

        NetworkStateTask stateTask = new NetworkStateTask();
        stateTask.wifiConnected = false;
        stateTask.mobileEnabled = false;
        // The task holds the controller only through a WeakReference, so an unfinished task does
        // not keep the view in memory. Both network flags start false.
        stateTask.viewRef = new WeakReference<>(shortcutController);
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        stateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        shortcutController.dataRow.setSelected(true);
        shortcutController.wifiRow.setSelected(true);

        // If this throws, the controller keeps ringerIndex 0 and the initial applyRingerMode call
        // is skipped.
        try {
            // Map the system ringer mode to the index of the ringer icon and label
            int ringerMode = ((AudioManager) controllerContext.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                ringerIndex = 0;
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                ringerIndex = 2;
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                ringerIndex = 1;
            }
            shortcutController.ringerIndex = ringerIndex;
            // Example: RINGER_MODE_VIBRATE maps to index 2, which selects
            // switch_ringer_off_vibrate_on and ringer_vibrate.
            shortcutController.applyRingerMode(ringerIndex, false);
        } catch (Exception e) {
        }
        try {
            // Seeds the brightness row from the current system brightness. An exception skips both
            // this and the label's selection.
            shortcutController.onBrightnessSliderChanged(AppUtils.getScreenBrightness(controllerContext));
            shortcutController.brightnessLabel.setSelected(true);
        } catch (Exception e) {
        }
        moreText.setSelected(true);

        // The controller handles clicks on all five rows; only the wifi row also gets a long-click
        // handler.
        shortcutController.wifiRow.setOnClickListener(shortcutController);
        shortcutController.ringerRow.setOnClickListener(shortcutController);
        shortcutController.brightnessRow.setOnClickListener(shortcutController);
        shortcutController.moreRow.setOnClickListener(shortcutController);
        shortcutController.dataRow.setOnClickListener(shortcutController);
        shortcutController.wifiRow.setOnLongClickListener(shortcutController);

        IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        // wifiToggle is registered for ringer mode changes and exported, so the system broadcast
        // reaches it.
        ContextCompat.registerReceiver(controllerContext, shortcutController.wifiToggle, filter, ContextCompat.RECEIVER_EXPORTED);
        // One observer watches both the brightness level and the brightness mode, with descendant
        // URIs included.
        controllerContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("screen_brightness"), true, shortcutController.stateObserver);
        controllerContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("screen_brightness_mode"), true, shortcutController.stateObserver);
        // On the atLeastApi24 branch, network changes arrive through NetworkMonitor's listener.
        // Otherwise a second RingerModeReceiver, built with 1 instead of 0, listens for the
        // connectivity broadcast.
        if (AppConfig.atLeastApi24) {
            NetworkMonitor.init(controllerContext);
            shortcutController.brightnessToggle = new NetworkStateListener(shortcutController);
            NetworkMonitor.register(controllerContext, shortcutController.brightnessToggle);
        } else {
            shortcutController.ringerToggle = new RingerModeReceiver(shortcutController, 1);
            ContextCompat.registerReceiver(controllerContext, shortcutController.ringerToggle,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), 2);
        }

        // The controller is stored only after all registrations, and refreshContent reaches every
        // listener through it.
        this.controller = shortcutController;
        this.shortcutContainer.addView(this.controller);
    }
	
}
