/*
 * Draws an analog clock widget from four stacked ImageViews (dial, hour, minute, second) and
 * rotates the hands from the current Calendar time. Every hand update runs TimeUpdateRunnable on
 * mHandler. A self-reposting one-second ticker drives it while the second hand is shown, and
 * time-change callbacks repost it. mUpdateViewRunnable picks hand and dial drawables from a shared
 * preference, using either built-in resources or arrays in a separate theme package, and switches
 * second-hand mode through modeChange. Attaching registers the time listener and a local broadcast
 * receiver, detaching unregisters them and drops pending callbacks, and a tap launches an
 * installed clock app.
 */
package com.s22.customwidget.clock;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.a_2;
import androidx.core.content.ContextCompat;

import com.s22.launcher.DraggableWidgetHostView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import app.shortcut.key.ResourceHandle;

import prefs.PrefsHelper;

import java.util.Calendar;

import app.ui.layout.TimeChangeListener;
import app.ui.layout.TimeChangeManager;

public class ClockView extends DraggableWidgetHostView implements View.OnClickListener, TimeChangeListener {

    private static final String TAG = "ClockView";
    /**
     * Static, so the mode is shared by every ClockView in the process; a modeChange call on one
     * instance changes how all of them rotate their hands.
     */
    private static boolean noSecondHand=false;
    /**
     * Sets the hand rotations once per run; it is always posted to mHandler, never to the view's
     * own queue.
     */
    private final TimeUpdateRunnable mUpdataRunnable = new TimeUpdateRunnable();
    
    /**
     * Null whenever the second hand is off. It is built lazily by initSecondsThread and posted on
     * the view's own message queue, so it is removed with removeCallbacks rather than
     * mHandler.removeCallbacks.
     */
    private Runnable secondsRunnable ;
    private Intent mClockIntent;
    
    private ImageView mDialImageView;
    private ImageView mHourImageView;
    private ImageView mMinuteImageView;
    private ImageView mSecondImageView;
    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor.
     */
    private final Handler mHandler;
    
    /**
     * Captured once at construction and used only by the on-screen test for the seconds ticker.
     */
    private int screenWidth,screenHeight;
    
    public ClockView(Context context) {
    	super(context);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
        LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
        // Dimensions are truncated to whole pixels before being applied as symmetric padding.
        int hrzPadding = (int) getResources().getDimension(R.dimen.clock_padding_left_right);
        int vertPadding = (int) getResources().getDimension(R.dimen.clock_padding_top_bottom);
        setPadding(hrzPadding, vertPadding, hrzPadding, vertPadding);

        mDialImageView = (ImageView) findViewById(R.id.clock_dial);
        mHourImageView = (ImageView) findViewById(R.id.clock_hour);
        mMinuteImageView = (ImageView) findViewById(R.id.clock_minute);
        mSecondImageView = (ImageView) findViewById(R.id.clock_second);
        mHandler = new Handler();
        
        // The second hand gets the same listener, so a tap on it also reaches onClick.
        setOnClickListener(this);
        mSecondImageView.setOnClickListener(this);
    }

    /**
     * The attribute set and style are ignored; every constructor ends in the single-argument one.
     */
    public ClockView(Context context, AttributeSet set) {
        this(context);
    }

    public ClockView(Context context, AttributeSet set, int i) {
        this(context);
    }

	public class TimeUpdateRunnable implements Runnable {
		@Override
		public void run() {
	        // Calendar.HOUR is the 12-hour field (0 to 11), so one full turn of the hour hand is
	        // 360 degrees over 12 hours.
	        int hour = Calendar.getInstance().get(Calendar.HOUR);
	        int minute = Calendar.getInstance().get(Calendar.MINUTE);
	        int second = Calendar.getInstance().get(Calendar.SECOND);
	        if(isNoSecondHand()){
	        	// The hour hand moves 30 degrees per hour plus half a degree per minute. At 3:30
	        	// that is 90 + 15 = 105 degrees, and the minute hand is at 180.
	        	mHourImageView.setRotation(30*hour+minute/2.0f);
		        mMinuteImageView.setRotation(6*minute );
	        }else{
		        // With seconds, the hands also creep between minutes. At 3:30:30 the hour hand is
		        // 105 + 0.25 = 105.25 degrees, the minute hand is 180 + 3 = 183, and the second
		        // hand is 180.
		        mHourImageView.setRotation(30*hour+minute/2.0f + second/120.0f);
		        mMinuteImageView.setRotation(6*minute + second/10.0f);
				mSecondImageView.setRotation(6*second);
	        }
		}
	}
    
    /**
     * Static accessors that expose private members to the anonymous runnables below, which call
     * them with ClockView.this.
     */
    public static void postSecondsIfOnScreen(ClockView clockView) {
		clockView.postSecondsIfOnScreenInternal();
	}

	public static ImageView getDialImageView(ClockView clockView) {
		return clockView.mDialImageView;
	}

	public static Handler getUpdateHandler(ClockView clockView) {
		return clockView.mHandler;
	}

	public static ImageView getHourImageView(ClockView clockView) {
		return clockView.mHourImageView;
	}

	public static ImageView getMinuteImageView(ClockView clockView) {
		return clockView.mMinuteImageView;
	}

	public static TimeUpdateRunnable getUpdateRunnable(ClockView clockView) {
		return clockView.mUpdataRunnable;
	}

	public static ImageView getSecondImageView(ClockView clockView) {
		return clockView.mSecondImageView;
	}
	
	 /**
	  * Probes each known clock activity with getActivityInfo and keeps it only if it is exported,
	  * since an activity that is not exported cannot be started from another app. The loop never
	  * breaks, so the last matching entry in the table wins. Packages that are not installed throw
	  * NameNotFoundException and are skipped, and null is returned when nothing matched.
	  */
	 public static Intent getClockIntent(Context context) {
	        final PackageManager packageManager = context.getPackageManager();
	        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	        ComponentName cn;
	        boolean isExported = false;
	        // Each entry: label, package name, activity class name
	        final String[][] clocks = {
	                {"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" },
	                {"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClockTabActivity" },
	                {"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
	                {"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
	                {"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"},
	                {"Samsung Galaxy Clock", "com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage"},
	                {"google 2.1 Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"},
	                {"emulator 2.1 Clock", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"},
	                {"alarmclock", "com.android.alarmclock", "AlarmClock" },
	                {"Clock", "com.android.clock", "Clock" },
	                {"desk_AlarmClock", "com.android.deskclock", "AlarmClock" },
	                {"zte", "zte.com.cn.alarmclock", "AlarmClock" },
	                {"com.google.android.deskclock","com.google.android.deskclock","com.android.deskclock.AlarmClock" },
	                {"motorola","com.motorola.blur.alarmclock","AlarmClock" },
	                {"sonyericsson","com.sonyericsson.organizer","Organizer_WorldClock" },
	                {"desk_alarms","com.android.deskclock","com.android.deskclock.AlarmsMainActivity"  },
	                {"lge_alarm","com.lge.alarm","com.lge.alarm.Super_Clock"},
	                {"lge_clock","com.lge.clock","com.lge.clock.Clock"},
	                {"desk_clock","com.android.deskclock","com.android.deskclock.DeskClockMainActivity"},
	        		{"Vivo","com.android.BBKClock","com.android.BBKClock.Timer"},
	        		{"yulong_xtime","com.yulong.android.xtime","yulong.xtime.ui.main.XTimeActivity"},
	        };
	        for (String[] clock : clocks) {
	            String pkgName = clock[1];
	            String clsName = clock[2];
	            try {
	                cn = new ComponentName(pkgName, clsName);
	                ActivityInfo ai = packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
	                if(null!=ai&&ai.exported){
		                intent.setComponent(cn);
		                isExported = true;
	                }
	                
	            } catch (PackageManager.NameNotFoundException e) {
	            	
	            }
	        }
	            if (isExported) {
	                return intent;
	            }
	        return null;
	    }

	/**
	 * The drag-host overrides below return neutral values: no animator, icon or title, and a
	 * resize scale of 1.
	 */
	@Override
	public ObjectAnimator createTextAlphaAnimator(boolean arg0) {
		return null;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public float getScaleToResize() {
		return 1.0f;
	}

	@Override
	public void getSourceVisualDragBounds(Rect arg0) {
		// Source drag bounds are the same as the workspace bounds.
		getWorkspaceVisualDragBounds(arg0);
	}

	@Override
	public String getTitle() {
		return null;
	}

	public static boolean isNoSecondHand() {
		return noSecondHand;
	}

	/**
	 * Passing true cancels the pending ticker and drops it, so a later switch back rebuilds it.
	 * Passing false shows the second hand, makes sure the ticker exists and posts it at once.
	 */
	public void modeChange(boolean noSecondHand){
		ClockView.noSecondHand = noSecondHand;
		if(noSecondHand){
			removeCallbacks(secondsRunnable);
			secondsRunnable = null;
		}else{
			mSecondImageView.setVisibility(View.VISIBLE);
			initSecondsThread();
			View localView2 = this;
			if(secondsRunnable != null)
				localView2.post(secondsRunnable);
		}
	}
	
    /**
     * Order on attach: rotate the hands immediately, queue a theme refresh, and start the ticker
     * only in second-hand mode. After that it registers for time changes and clock-view update
     * broadcasts before the superclass call.
     */
    @Override
    public void onAttachedToWindow() {
        if (mHandler != null) {
            mHandler.post(mUpdataRunnable);
        }
        
        updateView();
        if(!noSecondHand){
        	initSecondsThread();
        	postDelayed(new a_2(this, 15), 2000);
        }
        TimeChangeManager.register(getContext(), this);
        registerUpdateViewReceiver();
        super.onAttachedToWindow();
    }
    
    /**
     * Idempotent: it only creates the ticker when none exists. Each run posts the hand update to
     * mHandler and then reschedules itself 1000 ms later, so it keeps ticking until its callbacks
     * are removed.
     */
    private void initSecondsThread(){
    	if(secondsRunnable == null)
    		secondsRunnable = new Runnable() {
    			@Override
    			public void run() {
    				if (getUpdateHandler(ClockView.this) != null) {
    					getUpdateHandler(ClockView.this).post(
    							getUpdateRunnable(ClockView.this));
    				}
    				try {
    					ClockView.this.postDelayed(this, 1000L);
    				} catch (Exception e) {
    				}
    			}
    		};
    }
    
    /**
     * Posts the ticker only when the view's center, in window coordinates, lies within (0,
     * screenWidth] by (0, screenHeight]. For example, a 300 px wide view at x = -400 has its
     * center at -250 and is not posted.
     */
    private void postSecondsIfOnScreenInternal() {
		if (secondsRunnable != null) {
			int[] arrayOfInt = new int[2];
			getLocationInWindow(arrayOfInt);
			int posx = arrayOfInt[0] + getWidth() / 2;
			int posy = arrayOfInt[1] + getHeight() / 2;

			if (posx > 0 && posx <= screenWidth && posy > 0
					&& posy <= screenHeight)
				post(secondsRunnable);
		}
	}
    
    /**
     * Both the whole view and the second hand route here, so any tap opens the clock app.
     */
    @Override
    public void onClick(View arg0) {
       themeOnClick();
    }
    
    @Override
    public void onDateChange() {

    }

    /**
     * Undoes what onAttachedToWindow registered and cancels any pending hand and theme updates.
     */
    @Override
    public void onDetachedFromWindow() {
    	TimeChangeManager.unregister(this);
    	unregisterUpdateViewReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdataRunnable);
        }
        super.onDetachedFromWindow();
    }
    
    /**
     * Repaints at once. If a ticker exists, it cancels the ticker's pending run and reposts it
     * only when the view's center is on screen, which restarts the one-second cycle from this
     * moment.
     */
    @Override
    public void onTimeChange() {
        if (mHandler != null) {
            mHandler.post(mUpdataRunnable);
        	if(secondsRunnable != null){
            	removeCallbacks(secondsRunnable);
            	 int[] arrayOfInt = new int[2];
                 getLocationInWindow(arrayOfInt);
                 int posx = arrayOfInt[0] + getWidth() / 2;
                 int posy = arrayOfInt[1] + getHeight() / 2;
                 if (posx > 0 && posx <= screenWidth && posy > 0
                         && posy <= screenHeight){
                 	post(secondsRunnable);
                 }
        	}
        }
    }

    /**
     * A minute tick is handled exactly like a time change.
     */
    @Override
    public void onTimeTick() {
        onTimeChange();
    }
    
    /**
     * VISIBLE re-registers the listener and repaints, and GONE unregisters and cancels pending
     * hand updates. INVISIBLE changes neither.
     */
    @Override
    public void onWindowVisibilityChanged(int arg0) {
        if (arg0 == View.VISIBLE) {
            if (mHandler != null) {
                mHandler.post(mUpdataRunnable);
                TimeChangeManager.register(getContext(), this);
            }
        } else if (View.GONE == arg0) {
            if (mHandler != null) {
                TimeChangeManager.unregister(this);
                mHandler.removeCallbacks(mUpdataRunnable);
            }
        }
        super.onWindowVisibilityChanged(arg0);
    }

    
    @Override
    @NonNull
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    /**
     * Stops ticking but keeps the runnable, so postSecondsIfOnScreen can restart it later.
     */
    @Override
    public void removeSecondUpdate() {
        if (secondsRunnable != null) {
            removeCallbacks(secondsRunnable);
        }
    }

    /**
     * No-op implementations of the host interface; the clock has no dot, icon, text or bounce to
     * show.
     */
    @Override
    public void setForceHideDot(boolean arg0) {
        
    }
    
    @Override
    public void setIconVisible(boolean arg0) {
        
    }

    @Override
    public void setTextVisibility(boolean arg0) {
        
    }
    
    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    public void startBounce() {

    }

    @Override
    public void stopBounce() {
        
    }

    /**
     * Resolves the launch intent on first tap and caches it. If no clock app was found it stays
     * null and the lookup repeats on the next tap. Failures from startActivity are swallowed.
     */
    public void themeOnClick() {
        if (mClockIntent == null) {
            mClockIntent = getClockIntent(getContext());
        }
        if (mClockIntent != null) {
            try {
                getContext().startActivity(mClockIntent);
            } catch (Exception e) {
                
            }
        }
    }

    private final Runnable mUpdateViewRunnable = new Runnable() {
		// Loads arrays from the external theme package. The key, dial, hour and minute arrays are
		// required, and the second-hand array is optional. Entry i of each array belongs to the
		// theme whose key is at index i. If the package is missing, the first built-in theme is
		// applied and stored as the preference.
		private void setAppClockThemeView(String clockThemeValue) {
			try {
				Context context = getContext().createPackageContext("com.s22.customwidget.clockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
				if (context != null) {
					Resources resources = context.getResources();
					//widget_clock_style_list_key
					int widgetClockStyleKeyId = resources.getIdentifier("widget_clock_style_list_key", "array", "com.s22.customwidget.clockwidgettheme");
					//widget_clock_style_list_dial
					int widgetClockStyleListDialId = resources.getIdentifier("widget_clock_style_list_dial", "array", "com.s22.customwidget.clockwidgettheme");
					//widget_clock_style_list_hour
					int widgetClockStyleListHourId = resources.getIdentifier("widget_clock_style_list_hour", "array", "com.s22.customwidget.clockwidgettheme");
					//widget_clock_style_list_minute
					int widgetClockStyleListMinuteId = resources.getIdentifier("widget_clock_style_list_minute", "array", "com.s22.customwidget.clockwidgettheme");
					//widget_clock_style_list_second
					int widgetClockStyleListSecondId = resources.getIdentifier("widget_clock_style_list_second", "array", "com.s22.customwidget.clockwidgettheme");
					// The second-hand array is deliberately not part of this check; its absence
					// only turns the second hand off.
					if(widgetClockStyleListDialId != 0 && widgetClockStyleKeyId != 0 && widgetClockStyleListHourId != 0 && widgetClockStyleListMinuteId != 0){
						String[] widgetClockStyleListKeyArr = resources.getStringArray(widgetClockStyleKeyId);
						TypedArray widgetClockStyleListDialArr = resources.obtainTypedArray(widgetClockStyleListDialId);
						TypedArray widgetClockStyleListHourArr = resources.obtainTypedArray(widgetClockStyleListHourId);
						TypedArray widgetClockStyleListMinuteArr = resources.obtainTypedArray(widgetClockStyleListMinuteId);
						// modeChange(true) when the package has no second-hand array, otherwise
						// modeChange(false); isNoSecondHand below reflects that result.
						modeChange(!(widgetClockStyleListSecondId != 0));
						TypedArray widgetClockStyleListSecondArr = null;
						if(!isNoSecondHand())
							widgetClockStyleListSecondArr = resources.obtainTypedArray(widgetClockStyleListSecondId);
						// The key, dial, hour and minute arrays must have equal lengths, otherwise
						// no drawable is changed.
						if(widgetClockStyleListKeyArr.length == widgetClockStyleListDialArr.length() && widgetClockStyleListKeyArr.length == widgetClockStyleListHourArr.length() && widgetClockStyleListKeyArr.length == widgetClockStyleListMinuteArr.length() ){
							// Stops at the first matching key. If no key matches, the current
							// drawables stay as they were.
							for (int i = 0; i < widgetClockStyleListKeyArr.length; i++) {
								if(TextUtils.equals(clockThemeValue, widgetClockStyleListKeyArr[i])){
									getDialImageView(ClockView.this).setImageDrawable(resources.getDrawable(widgetClockStyleListDialArr.getResourceId(i, 0)));
									getHourImageView(ClockView.this).setImageDrawable(resources.getDrawable(widgetClockStyleListHourArr.getResourceId(i, 0)));
									getMinuteImageView(ClockView.this).setImageDrawable(resources.getDrawable(widgetClockStyleListMinuteArr.getResourceId(i, 0)));
									getSecondImageView(ClockView.this).setVisibility(isNoSecondHand()?View.INVISIBLE:View.VISIBLE);
									if(!isNoSecondHand() && widgetClockStyleListSecondArr != null){
										getSecondImageView(ClockView.this).setImageDrawable(resources.getDrawable(widgetClockStyleListSecondArr.getResourceId(i, 0)));
									}
									break;
								}
							}
							// TypedArrays are recycled once the lookup is finished.
							widgetClockStyleListDialArr.recycle();
							widgetClockStyleListHourArr.recycle();
							widgetClockStyleListMinuteArr.recycle();
							if(widgetClockStyleListSecondArr != null)
								widgetClockStyleListSecondArr.recycle();
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// The theme package is not installed, so the first built-in theme is restored.
				e.printStackTrace();
				getDialImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_dial);
				getHourImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_hour);
				getMinuteImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_minute);
				getSecondImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_second);
				Context context = getContext();
				// Persisting the default key means later refreshes take the built-in branch
				// instead of retrying the package lookup.
				PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context),
						"pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
			}
		}
		@Override
		public void run() {
			// An unset preference falls back to the first built-in theme.
			String clockThemeValue = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_widget_clock_theme_key","kk_clock_theme_key_default_first");
			if (TextUtils.equals(clockThemeValue, "kk_clock_theme_key_default_first")) {
				getDialImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_dial);
				getHourImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_hour);
				getMinuteImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_minute);
				getSecondImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_first_second);
				// Both built-in themes include a second-hand drawable, so second-hand mode is
				// always enabled for them.
				modeChange(false);

			} else if (TextUtils.equals(clockThemeValue,"kk_clock_theme_key_default_second")) {
				getDialImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_second_dial);
				getHourImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_second_hour);
				getMinuteImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_second_minute);
				getSecondImageView(ClockView.this).setImageResource(R.drawable.clock_theme_default_second_second);
				modeChange(false);
			}else{
				// Any other key is treated as a theme inside the external package.
				setAppClockThemeView(clockThemeValue);
			}
		}
	};

    /**
     * Removing before posting collapses repeated requests into a single pending refresh.
     */
    public void updateView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateViewRunnable);
            mHandler.post(mUpdateViewRunnable);
        }
    }
    
    /**
     * Any broadcast with action "action_clock_view_update" triggers a theme refresh.
     */
    private final BroadcastReceiver mUpdateViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };
   
    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registration failures are
     * only logged.
     */
    private void registerUpdateViewReceiver() {
        try {
			ContextCompat.registerReceiver(getContext(), mUpdateViewReceiver, new IntentFilter("action_clock_view_update"),
					ContextCompat.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * unregisterReceiver throws when the receiver is not registered, so failures are ignored here.
     * A pending theme refresh is cancelled as well.
     */
    private void unregisterUpdateViewReceiver() {
        try {
        	getContext().unregisterReceiver(mUpdateViewReceiver);
        } catch (Exception e) {
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateViewRunnable);
        }
    }
}
