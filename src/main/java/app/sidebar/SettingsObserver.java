/*
 * Content observer shared by several widgets that follow system settings. type picks which owner
 * class onChange casts to and how it refreshes it. The cases cover brightness, clock format,
 * app-list reload, toggle icons, GPS state and three volume sliders; most read the current system
 * value and push it into the owner. Two convenience constructors fix the type for a digital clock
 * (1) and a component toggle (4). Other owners use the general constructor with an explicit type.
 */
package app.sidebar;

import android.app.Activity;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.text.format.DateFormat;

import app.common.AppUtils;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.DigitalClock;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.MarkerInterface;
import com.s22.launcher.PageUpdateTask;
import com.s22.switchwidget.util.AlarmsSeekBar;
import com.s22.switchwidget.util.MediaSeekBar;
import com.s22.switchwidget.util.RingtoneSeekBar;
import app.quicksettings.ComponentToggleItem;
import app.quicksettings.IntToggleItem;

import java.lang.ref.Reference;

public final class SettingsObserver extends ContentObserver {

    public final int type;

    public final Object owner;

    /**
     * modeIndex must match the owner's class: 0 SidebarView, 2 AppContextHolder, 3, 5 and 6
     * IntToggleItem, 7 AlarmsSeekBar, 8 MediaSeekBar, and any unlisted value RingtoneSeekBar.
     */
    public SettingsObserver(Object object, Handler paramHandler, int modeIndex) {
        super(paramHandler);
        type = modeIndex;
        owner = object;
    }

    public SettingsObserver(DigitalClock view){
        // The handler is created on the calling thread, which therefore needs a Looper.
        super(new Handler());
        type = 1;
        owner = view;
    }

    public SettingsObserver(ComponentToggleItem originView){
        // With a null handler, onChange runs on the thread that delivers the notification. That is
        // why case 4 posts its result to the main looper.
        super(null);
        type = 4;
        owner = originView;
    }

    @Override
    public final void onChange(boolean paramBoolean) {
        Object object = owner;
        switch (type) {
            case 0: {
                // Any failure while reading or applying brightness is swallowed.
                try {
                    final SidebarView view = (SidebarView) object;
                    final int brightValue = AppUtils.getScreenBrightness(view.context);
                    view.onBrightnessSliderChanged(brightValue);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                DigitalClock digitalClock = (DigitalClock) object;
                // Chooses the 24-hour pattern k:mm or the 12-hour pattern h:mm from the system
                // setting each time it changes.
                if (DateFormat.is24HourFormat(digitalClock.getContext())) {
                    digitalClock.timeFormat = "k:mm";
                    return;
                }
                digitalClock.timeFormat = "h:mm";
            }
            return;
            case 2: {
                final AppContextHolder appContextHolder = (AppContextHolder) object;
                // All apps are marked as not loaded first, so a reload is owed whichever path
                // follows. A paused launcher only sets pendingReload, and a running one restarts
                // the loader at once. Missing or cleared callbacks stop after the flag is cleared.
                appContextHolder.model.mAllAppsLoaded = false;
                LauncherModel launcherModel = appContextHolder.model;
                Reference launcherReference = launcherModel.mCallbacks;
                if (launcherReference != null) {
                    MarkerInterface markerInterface = (MarkerInterface) launcherReference.get();
                    if (markerInterface != null) {
                        Launcher launcher = (Launcher) markerInterface;
                        // Defer the reload while the launcher is paused
                        if (launcher.paused) {
                            launcher.pendingReload = true;
                            return;
                        } else {
                            launcherModel.startLoader(-1, false);
                            return;
                        }
                    }
                    return;
                }
            }
            return;
            case 3: {
                final IntToggleItem intToggleItem = (IntToggleItem) object;
                // Modes 0 to 3 each show the icon at the same index, and any other mode leaves the
                // icon unchanged.
                switch (intToggleItem.getCurrentMode()) {
                    case 2: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[2]);
                        return;
                    }
                    case 1: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[1]);
                        return;
                    }
                    case 0: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[0]);
                        return;
                    }
                    case 3: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[3]);
                    }
                }
            }
            return;
            case 4: {
                super.onChange(paramBoolean);
                ComponentToggleItem toggleItem = (ComponentToggleItem) object;
                boolean gpsEnabled;

                try {
                    // A missing or failing location service counts as GPS off.
                    gpsEnabled = ((LocationManager) ((ComponentToggleItem) object).systemService).isProviderEnabled("gps");
                } catch (Exception e) {
                    gpsEnabled = false;
                }

                Activity activity = (Activity) toggleItem.view;
                (new Handler(activity.getMainLooper())).post(new PageUpdateTask(gpsEnabled ? 1 : 0, 4, toggleItem));
                return;
            }
            case 5: {
                super.onChange(paramBoolean);
                final IntToggleItem localIntToggleHolder2 = (IntToggleItem) object;
                // The mode serves directly as the iconIds index, and the image is skipped when no
                // imageView is set.
                int state = localIntToggleHolder2.getCurrentMode();
                if (localIntToggleHolder2.imageView != null) {
                    localIntToggleHolder2.imageView.setImageResource(localIntToggleHolder2.iconIds[state]);
                }
            }
            break;
            case 6: {
                super.onChange(paramBoolean);
                final IntToggleItem intToggleItem = (IntToggleItem) object;
                // Only modes 0 and 1 change the icon.
                switch (intToggleItem.getCurrentMode()) {
                    default: {
                        return;
                    }
                    case 1: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[1]);
                        return;
                    }
                    case 0: {
                        intToggleItem.imageView.setImageResource(intToggleItem.iconIds[0]);
                    }
                }
            }
            return;
            case 7: {
                final AlarmsSeekBar alarmsSeekBar = (AlarmsSeekBar) object;
                // The raw stream volume becomes the bar's progress unchanged, as in case 8 and the
                // default case.
                final int volume = alarmsSeekBar.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                alarmsSeekBar.seekBar.setProgress(volume);
                return;
            }
            case 8: {
                final MediaSeekBar mediaSeekBar = (MediaSeekBar) object;
                final int volume = mediaSeekBar.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mediaSeekBar.volumeSeekBar.setProgress(volume);
                return;
            }
            // Every type not matched above lands here and is treated as a ringtone slider.
            default: {
                final RingtoneSeekBar ringtoneSeekBar = (RingtoneSeekBar) object;
                final int volume = ringtoneSeekBar.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                ringtoneSeekBar.volumeSeekBar.setProgress(volume);
            }
        }
    }
}
