/*
 * Text view clock that refreshes itself with a ticker runnable posted on a handler. The
 * constructor registers a settings observer and picks a 24-hour or 12-hour pattern. Attaching to a
 * window creates the handler and ticker, runs the ticker once and subscribes to time change
 * notices; detaching undoes both registrations. onTimeChange posts the ticker again and builds it
 * first if attach has not run yet.
 */
package com.s22.launcher;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.sidebar.SettingsObserver;
import app.ui.layout.TimeChangeListener;
import app.ui.layout.TimeChangeManager;

import java.util.Calendar;

public class DigitalClock extends TextView implements TimeChangeListener {
    /**
     * Stays null if Calendar.getInstance throws in the constructor, because that failure is
     * ignored.
     */
    public Calendar calendar;
    public final SettingsObserver mFormatChangeObserver;
    public static final int DEFAULT_FLAGS;

    public DispatchRunnable ticker = null;
    public Handler handler = null;

    public String timeFormat;
    public boolean detached;

    public DigitalClock(Context context, AttributeSet attributes) {
        super(context, attributes);
        detached = false;

        try {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
        } catch (Exception exception) {
        }

        mFormatChangeObserver = new SettingsObserver(this);
        // Passing true also delivers changes to URIs below Settings.System, not only the root URI.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);

        // Checked once at construction; nothing in this class reads the setting again.
        if (DateFormat.is24HourFormat(getContext())) {
            timeFormat =  "k:mm";
        } else {
            timeFormat = "h:mm";
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The constructor already registered the observer, so re-registering only after a detach
        // keeps it from being registered twice.
        if (detached) {
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        }
        detached = false;
        super.onAttachedToWindow();
        // A Handler built without a Looper uses the attaching thread's looper, so posted ticks run
        // on that thread.
        handler = new Handler();
        ticker = new DispatchRunnable(this, 4);
        // Runs the ticker right away instead of waiting for the first time change.
        ticker.run();
        TimeChangeManager.register(getContext(), this);
    }

    @Override
    public final void onTimeChange() {
        // Covers a time change that arrives before attach has created the handler; in that case
        // the new ticker runs once directly and is also posted.
        if (handler == null || ticker == null) {
            handler = new Handler();
            ticker = new DispatchRunnable(this, 4);
            ticker.run();
        }
        handler.post(ticker);
    }

    @Override
    public final void onDateChange() {}

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the observer as unregistered, so the next attach registers it again.
        detached = true;
        TimeChangeManager.unregister(this);
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(
            AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Accessibility services see this class name instead of TextView.
        info.setClassName(DigitalClock.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(DigitalClock.class.getName());
    }

    @Override
    public final void onTimeTick() {

    }

    @Override
    public final void removeSecondUpdate() {

    }
}
