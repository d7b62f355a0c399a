/*
 * Launcher widget view that shows the current time as four digit images plus a date line, and
 * opens a clock app on tap. One TimeUpdateRunnable reads the clock, picks drawables from
 * CLOCK_IMAGES and refreshes the date. It is posted on attach, when the window becomes visible,
 * and on each tick or time change from TimeChangeManager. It is removed on detach or when the
 * window goes GONE. Icon and drag callbacks are inert.
 */
package com.s22.customwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.s22.customwidget.clock.ClockView;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import app.shortcut.key.ResourceHandle;
import app.ui.layout.TimeChangeListener;
import app.ui.layout.TimeChangeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextClockView extends DraggableWidgetHostView implements TimeChangeListener{
    private static final String TAG = "TextClock";

    /**
     * Indexed by digit value, so entry n must be the image for n. Every lookup passes a value from
     * 0 to 9.
     */
    private static final int[] CLOCK_IMAGES = {
            R.drawable.number_0,
            R.drawable.number_1,
            R.drawable.number_2,
            R.drawable.number_3,
            R.drawable.number_4,
            R.drawable.number_5,
            R.drawable.number_6,
            R.drawable.number_7,
            R.drawable.number_8,
            R.drawable.number_9};

    /**
     * Clickable container. Its tap handler starts the clock intent.
     */
    private View mParent;
    /**
     * Resolved on the first tap and cached. While ClockView.getClockIntent returns null it stays
     * null, so later taps try again.
     */
    private Intent mClockIntent;
    private ImageView mHourTensImageView;
    private ImageView mHourDigitImageView;
    private ImageView mMinuteTensImageView;
    private ImageView mMinuteDigitImageView;
    private TextView mDataTextView;
    public TextClockView(Context context){
        this(context, null);
    }
    /**
     * Delegates to the three-argument constructor, which only calls super, then inflates
     * text_clock_widget and looks up the views. The one-argument constructor also comes through
     * here.
     */
    public TextClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.text_clock_widget, this);

        mParent = findViewById(R.id.digital_parent);
        mHourTensImageView = (ImageView) findViewById(R.id.hour_tens);
        mHourDigitImageView = (ImageView) findViewById(R.id.hour_digit);
        mMinuteTensImageView = (ImageView) findViewById(R.id.minute_tens);
        mMinuteDigitImageView = (ImageView) findViewById(R.id.minute_digit);
        mDataTextView = (TextView) findViewById(R.id.digital_date);
        mParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy lookup, so nothing is resolved until the user taps.
                if (mClockIntent == null) {
                    mClockIntent = ClockView.getClockIntent(context);
                }
                if (mClockIntent != null) {
                    // Any exception from starting the activity is caught and ignored, leaving the
                    // widget unchanged.
                    try {
                        getContext().startActivity(mClockIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        getWorkspaceVisualDragBounds(bounds);
    }

    /**
     * Calls only super(context). attrs and defStyleAttr are not passed on, and nothing is inflated
     * on this path alone.
     */
    public TextClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context);
    }

    /**
     * One shared instance, so removeCallbacks cancels every pending post of it.
     */
    private final TimeUpdateRunnable mUpdateRunnable = new TimeUpdateRunnable();
    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        return null;
    }

    @Override
    public float getScaleToResize() {
        return 1.0f;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void setIconVisible(boolean visible) {
    }

    @Override
    public void setForceHideDot(boolean forceHideForInvite) {
    }

    public void startBounce() {
    }

    @Override
    public void stopBounce() {
    }

    @Override
    public void onAttachedToWindow() {
        // Draws the current time at once instead of waiting for the next tick, then registers for
        // time events.
        post(mUpdateRunnable);
        TimeChangeManager.register(getContext(), this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Only pending refreshes are cancelled here. The TimeChangeManager registration is dropped
        // when onWindowVisibilityChanged sees GONE.
        removeCallbacks(mUpdateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // VISIBLE refreshes and registers. GONE unregisters and cancels pending refreshes.
        // INVISIBLE changes neither.
        if (visibility == VISIBLE) {
            post(mUpdateRunnable);
            TimeChangeManager.register(getContext(), this);
        } else if (View.GONE == visibility) {
            TimeChangeManager.unregister(this);
            removeCallbacks(mUpdateRunnable);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onTimeTick() {
        onTimeChange();
    }

    @Override
    public void onTimeChange() {
        post(mUpdateRunnable);
    }

    @Override
    public void removeSecondUpdate() {
    }

    @Override
    public void onDateChange() {
    }

    public class TimeUpdateRunnable implements Runnable{
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            int hour, minute;
            minute = calendar.get(Calendar.MINUTE);

            // In 24-hour mode the hour is 0 to 23. In 12-hour mode Calendar.HOUR gives 0 to 11 and
            // 0 is shown as 12, so half past midnight displays 12:30.
            if (DateFormat.is24HourFormat(TextClockView.this.getContext())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            } else {
                hour = Calendar.getInstance().get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
            }
            // The tens image is cleared for hours below 10. Hour 9 shows only the digit 9, while
            // hour 14 shows 1 and 4.
            if (hour >= 10) {
                getHourTensImageView(TextClockView.this).setImageResource(CLOCK_IMAGES[hour / 10]);
            } else {
                getHourTensImageView(TextClockView.this).setImageDrawable(null);
            }
            getHourDigitImageView(TextClockView.this).setImageResource(CLOCK_IMAGES[hour % 10]);
            // Minutes always use two images: minute 7 shows 0 and 7.
            getMinuteTensImageView(TextClockView.this).setImageResource(CLOCK_IMAGES[minute / 10]);
            getMinuteDigitImageView(TextClockView.this).setImageResource(CLOCK_IMAGES[minute % 10]);
            refreshDate(TextClockView.this);
        }
    }

    /**
     * Static accessors to one instance's private fields. The runnable reads the digit views
     * through these.
     */
    public static ImageView getHourTensImageView(TextClockView textClockView){
        return textClockView.mHourTensImageView;
    }

    public static ImageView getHourDigitImageView(TextClockView textClockView){
        return textClockView.mHourDigitImageView;
    }

    public static ImageView getMinuteTensImageView(TextClockView textClockView){
        return textClockView.mMinuteTensImageView;
    }

    public static ImageView getMinuteDigitImageView(TextClockView textClockView){
        return textClockView.mMinuteDigitImageView;
    }

    public static void setClockIntent(TextClockView textClockView, Intent intent){
        textClockView.mClockIntent = intent;
    }

    public static Intent getClockIntent(TextClockView textClockView){
        return textClockView.mClockIntent;
    }

    /**
     * Called by the runnable after the digits, so the date updates on the same schedule.
     */
    public static void refreshDate(TextClockView textClockView){
        textClockView.setDate();
    }

    private void setDate() {
        // A language of zh selects a Chinese pattern with the unpadded month, a two-digit day and
        // the full weekday name. Any other language gets an English short weekday, a two-digit day
        // and a short month name.
        String language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (language.equals("zh") || language.equals("zh_CN")) {
            String sysDateTextCH = new SimpleDateFormat("M月dd日 EEEE", Locale.CHINA).format(new Date(System.currentTimeMillis()));
            mDataTextView.setText(sysDateTextCH);
        } else {
            String sysDateTextEN = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
            mDataTextView.setText(sysDateTextEN);
        }
    }

    /**
     * Returns the array itself, not a copy, so any change a caller makes affects every instance.
     */
    public static int[] getClockImages(){
        return CLOCK_IMAGES;
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        // Each drag gets a new DragViewInfo built with 1, the same as the other widget views here.
        return new DragViewInfo(1);
    }
}
