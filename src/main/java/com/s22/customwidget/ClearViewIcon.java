/*
 * Shows how much RAM is in use as a bottom-anchored clipped fill image plus a percentage text, and
 * on tap ends other apps' background processes and animates the result. updateData reads total and
 * available memory, picks one of three fill drawables by percent and persists the reading. A tap
 * starts CleanTask: onPreExecute sets the static cleaning flag, snapshots the logo into a hidden
 * copy in the drag layer and starts a 20 ms runnable that counts the display down. doInBackground
 * cleans and re-reads memory, and onPostExecute lets the runnable count up to the new value.
 * sendAnimation then flies the copy upward, and its end calls remoCopyIV, which reports the freed
 * memory and clears the flag.
 */
package com.s22.customwidget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import app.launcher.util.LauncherUtils;
import app.prefs.PrefHelper;
import app.shortcut.key.ResourceHandle;

import com.gardera.launcher.DragViewInfo;
import com.s22.launcher.LauncherApplication;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.DragLayer;
import com.s22.launcher.Launcher;
import com.s22.launcher.widget.ClearProgressTextView;
import com.s22launcher.galaxy.launcher.R;

import java.io.File;

import prefs.PrefsHelper;

public class ClearViewIcon extends ShortcutStyleWidgetView {

    /**
     * The receiver calls updateData for this action, and the count-up runnable sends it once a
     * clean finishes, so every visible instance refreshes from a fresh reading.
     */
    public static final String ACTION_KK_BOOST_CLEAR_UPDATA =
            "com.s22.launcher.ACTION_KK_BOOST_CLEAR_UPDATA";

    /**
     * Milliseconds between becoming visible and the scheduled refresh.
     */
    private static final long mUpdateDelay = 1000;

    /**
     * Minimum milliseconds between refreshes triggered by visibility; mUpdateTime starting at -1
     * makes the first visibility always schedule one.
     */
    private static final long mUpdateInterval = 5000;

    private Context mContext;

    private long mUpdateTime = -1;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this view.
     */
    private Handler mHandler = new Handler();

    private Runnable mUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            updateData();
        }
    };

    /**
     * Registered while the window is visible and unregistered when it is hidden or detached.
     */
    private BroadcastReceiver mClearUpdataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_KK_BOOST_CLEAR_UPDATA)) {
                updateData();
            }
        }
    };

    private View mClearView;

    /**
     * Touch-down coordinates relative to this view, recorded in dispatchTouchEvent and later used
     * to place the flying copy of the logo.
     */
    private int mDownX;

    private int mDownY;

    private ImageView mProgressImageView;

    private ClearProgressTextView mProgressTextView;

    private Drawable mLoadMinDrawable;

    private Drawable mLoadMidDrawable;

    private Drawable mLoadMaxDrawable;

    private Drawable mLoadBg;

    private Drawable mRocketDrawable;

    /**
     * The ClipDrawable currently shown in mProgressImageView; its level is percent × 100 on the
     * 0–10000 scale, and it is re-read every time the image drawable is swapped.
     */
    private ClipDrawable mClipDrawable;

    private Bitmap mLogoBitmap;

    /**
     * Copy of the logo added to the drag layer; it is created once, reused by later cleans and
     * hidden rather than removed.
     */
    private ImageView mCopyIV;

    /**
     * Distance from the touch point to the logo's top edge, after removing the logo's offset and
     * its parent FrameLayout's offset.
     */
    private int mPoint2ItemTop;

    private int mPoint2ItemLeft;

    /**
     * Difference between raw screen coordinates and view-local coordinates at touch-down, that is,
     * this view's on-screen origin.
     */
    private int mOffset2Top;

    private int mOffset2Left;

    /**
     * Preference file shared by updateData, CleanTask.onPostExecute (writers) and
     * CleanTask.onPreExecute (reader).
     */
    public static final String FILE_PREF = "cleanup_widget_pref";

    public static final String KEY_PROGRESS = "progress";

    public static final String KEY_REMAIN_MEMORY_SIZE = "RemainMemorySize";

    /**
     * Static, so it is shared by every instance. It is true from onPreExecute until the fly-away
     * animation ends; while set, taps are ignored and updateData leaves usedAngle at its pre-clean
     * value.
     */
    private static boolean isCleaning;

    private ImageView mLogoIV;

    private DragLayer mDragLayout;

    public static boolean isCleaning() {
        return isCleaning;
    }

    public static void setCleaningState(boolean isCleaning) {
        ClearViewIcon.isCleaning = isCleaning;
    }

    public ClearViewIcon(Context context) {
        this(context, null);
    }

    public ClearViewIcon(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * The context must be a Launcher, since it is cast to read the drag layer that the flying copy
     * is added to.
     */
    public ClearViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        mContext = context;
        mDragLayout = ((Launcher)mContext).dragLayer;
        init(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Visible: schedule a refresh if the interval has passed, then register the receiver; any
        // exception from registering is swallowed.
        if (visibility == View.VISIBLE) {
            long time = System.currentTimeMillis();
            // Example: last refresh at 10000 ms and visible again at 13000 ms gives 3000, which is
            // not over 5000, so nothing is posted and mUpdateTime stays 10000.
            if ((time - mUpdateTime) > mUpdateInterval) {
                if (mHandler != null && mUpdateRunnable != null) {
                    mHandler.postDelayed(mUpdateRunnable, mUpdateDelay);
                }
                mUpdateTime = time;
            }
            try {
                getContext().registerReceiver(mClearUpdataReceiver, new IntentFilter(
                        ACTION_KK_BOOST_CLEAR_UPDATA));
            } catch (Exception e) {
            }
        }
        else {
            // Hidden: drop a pending refresh, then unregister; the catch absorbs the exception
            // Android throws when the receiver was not registered.
            if (mHandler != null && mUpdateRunnable != null) {
                mHandler.removeCallbacks(mUpdateRunnable);
            }
            try {
                getContext().unregisterReceiver(mClearUpdataReceiver);
            } catch (Exception e) {
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Returns the used share of memory as degrees (0–360), not a free amount, and caches total
     * memory in the float field totalmemory for remoCopyIV. Example: 8 GiB total and 2 GiB
     * available gives 0.75 × 360 = 270.
     */
    public float getAvailMemory() {
        totalmemory = LauncherUtils.getTotalMemory();
        long availMemSize = LauncherUtils.getAvailableMemory(getContext());
        float percent = (totalmemory - availMemSize) / totalmemory;
        float start = percent * 360;
        return start;
    }

    /**
     * Inflates the widget layout and wires its views. The progress image's initial drawable must
     * be a ClipDrawable, or the cast throws.
     */
    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.clear_loading, null);
        addView(view);

        mDrawableView = view;

        mClearView = view.findViewById(R.id.clear_view);
        mProgressImageView = (ImageView)view.findViewById(R.id.iv_progress);
        mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();

        // Found through this view because the inflated layout was added as a child on the line
        // above.
        mProgressTextView = (ClearProgressTextView)findViewById(R.id.clear_progress);

        mLogoIV = (ImageView)findViewById(R.id.plane_logo);
        mLogoIV.setVisibility(View.VISIBLE);

        configImage(context);
        mLogoIV.setBackgroundDrawable(mRocketDrawable);
        mProgressImageView.setBackgroundDrawable(mLoadBg);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap during a clean does nothing, because the flag is set synchronously
                // in onPreExecute.
                if (!isCleaning) {
                    onClickScaleAnimation();
                    doClean();
                }
            }
        });
    }

    /**
     * For each of five theme images, the first storage root is tried, then the second; a found
     * file is loaded. The three fill images are wrapped in ClipDrawables clipped vertically from
     * the bottom, so the level sets fill height. Anything not found falls back to a bundled
     * resource.
     */
    private void configImage(Context context) {
        String theName = PrefHelper.getThemeFileName(context);

        // Theme images from storage are only used when the theme app is not installed
        if (!LauncherUtils.isPackageInstalled(context, PrefHelper.getThemePackageName(context)) && !TextUtils.isEmpty(theName)) {
            // The second root is consulted only when a file is missing under the first.
            String path_0 = LauncherApplication.getStorageDir();
            String path_1 = LauncherApplication.getExternalStorageRoot();

            String clear_progress_min = "/clearing_progress_min.png";
            // joinPath(root, theme, "/clearing_progress_min.png") yields
            // root/theme/clearing_progress_min.png.
            String theMinProgressPath = joinPath(path_0, theName, clear_progress_min);
            if (!new File(theMinProgressPath).exists()) {
                theMinProgressPath = joinPath(path_1, theName, clear_progress_min);
            }
            if (new File(theMinProgressPath).exists()) {
                mLoadMinDrawable = Drawable.createFromPath(theMinProgressPath);
            }

            String clear_progress_mid = "/clearing_progress_mid.png";
            String theMidProgressPath = joinPath(path_0, theName, clear_progress_mid);
            if (!new File(theMidProgressPath).exists()) {
                theMidProgressPath = joinPath(path_1, theName, clear_progress_mid);
            }
            if (new File(theMidProgressPath).exists()) {
                mLoadMidDrawable = Drawable.createFromPath(theMidProgressPath);
            }

            String clear_progress_full = "/clearing_progress_full.png";
            String theMaxProgressPath = joinPath(path_0, theName, clear_progress_full);
            if (!new File(theMaxProgressPath).exists()) {
                theMaxProgressPath = joinPath(path_1, theName, clear_progress_full);
            }
            if (new File(theMaxProgressPath).exists()) {
                mLoadMaxDrawable = Drawable.createFromPath(theMaxProgressPath);
            }

            String str_theRocketPath = "/clearing_launcher.png";
            String theRocketPath = joinPath(path_0, theName, str_theRocketPath);
            if (!new File(theRocketPath).exists()) {
                theRocketPath = joinPath(path_1, theName, str_theRocketPath);
            }
            if (new File(theRocketPath).exists()) {
                mRocketDrawable = Drawable.createFromPath(theRocketPath);
            }

            String clear_bg = "/clearing_bg.png";
            String theBgPath = joinPath(path_0, theName, clear_bg);
            if (!new File(theBgPath).exists()) {
                theBgPath = joinPath(path_1, theName, clear_bg);
            }
            if (new File(theBgPath).exists()) {
                mLoadBg = Drawable.createFromPath(theBgPath);
            }

        }
        // The bundled fallbacks must themselves be ClipDrawables, since updateData and the
        // runnable cast whatever drawable is shown.
        mLoadMinDrawable = mLoadMinDrawable == null ? getResources().getDrawable(R.drawable.clip_loading_min)
                : new ClipDrawable(mLoadMinDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        mLoadMidDrawable = mLoadMidDrawable == null ? getResources().getDrawable(R.drawable.clip_loading_mid)
                : new ClipDrawable(mLoadMidDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        mLoadMaxDrawable = mLoadMaxDrawable == null ? getResources().getDrawable(R.drawable.clip_loading_full)
                : new ClipDrawable(mLoadMaxDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        mLoadBg = mLoadBg == null ? getResources().getDrawable(R.drawable.clearing_bg) : mLoadBg;
        mRocketDrawable = mRocketDrawable == null ? getResources().getDrawable(R.drawable.clearing_launcher) : mRocketDrawable;
    }

    /**
     * Example: 8000 MB total with 3000 MB available gives 0.625, rounded to 63%. That selects the
     * mid drawable and a clip level of 6300, and the fraction and 5000 MB used are persisted.
     */
    public void updateData() {

        long mTotalMemorySize = LauncherUtils.getTotalMemory();
        long mAvailableMemorySize = LauncherUtils.getAvailableMemory(mContext);
        long mRemainMemorySize = mTotalMemorySize - mAvailableMemorySize;
        float mProgress = (float)mRemainMemorySize / mTotalMemorySize;

        // usedAngle is the baseline remoCopyIV measures against, so it is frozen during a clean;
        // the broadcast-triggered refresh near the end of a clean leaves it untouched.
        float start = getAvailMemory();
        if (!isCleaning) {
            usedAngle = start;
        }

        // textView
        mProgressTextView.setProgress(Math.round(mProgress * 100));
        // Bands by rounded percent: 0–50 min, 51–85 mid, 86 and above full.
        if (Math.round(mProgress * 100) <= 50) {
            mProgressImageView.setImageDrawable(mLoadMinDrawable);
            mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
        }
        else if (Math.round(mProgress * 100) > 50 && Math.round(mProgress * 100) <= 85) {
            mProgressImageView.setImageDrawable(mLoadMidDrawable);
            mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
        }
        else if (Math.round(mProgress * 100) > 85) {
            mProgressImageView.setImageDrawable(mLoadMaxDrawable);
            mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
        }

        // ImageView
        if (mClipDrawable != null) {
            // Example: 63% gives level 6300, showing the bottom 63% of the image.
            mClipDrawable.setLevel(Math.round(mProgress * 100) * 100);
            // data persistent
            PrefsHelper prefs = PrefsHelper.getInstance(mContext);
            // The literal equals KEY_PROGRESS, which onPreExecute reads back through
            // SharedPreferences of the same file name to choose where the countdown starts.
            prefs.putFloat(FILE_PREF, "progress", mProgress);
            prefs.putLong(FILE_PREF, KEY_REMAIN_MEMORY_SIZE, mRemainMemorySize);
            prefs.commit(FILE_PREF);

        }
    }

    /**
     * Total memory in bytes as a float, written by getAvailMemory and read by remoCopyIV.
     */
    float totalmemory = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is recorded; every event still goes to super, so the click listener
        // keeps working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int)ev.getX();
            mDownY = (int)ev.getY();
            // Requires the logo's parent to be a FrameLayout, or the cast throws.
            mPoint2ItemTop = mDownY - mLogoIV.getTop() - ((FrameLayout)mLogoIV.getParent()).getTop();
            mPoint2ItemLeft = mDownX - mLogoIV.getLeft() - ((FrameLayout)mLogoIV.getParent()).getLeft();
            mOffset2Left = (int)(ev.getRawX() - mDownX);
            mOffset2Top = (int)(ev.getRawY() - mDownY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Places the logo bitmap in the drag layer at the logo's screen position, invisible until
     * sendAnimation shows it.
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {

        if (mCopyIV == null) {
            mCopyIV = new ImageView(mContext.getApplicationContext());
        }
        mCopyIV.setImageBitmap(bitmap);

        DragLayer.LayoutParams layoutParams = new DragLayer.LayoutParams(0, 0);
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        // This equals the logo's left plus its parent's left plus the view's screen x. Example:
        // downX 40, logo left 30 and parent left 0 give mPoint2ItemLeft 10; with an offset of 200,
        // x = 40 − 10 + 200 = 230.
        layoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
        layoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
        layoutParams.customPosition = true;

        mCopyIV.setLayoutParams(layoutParams);

        if (mCopyIV.getParent() == null) {
            mDragLayout.addView(mCopyIV);
        }
        mCopyIV.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the thread-pool executor, so the process-ending loop stays off the main thread.
     */
    protected void doClean() {

        CleanTask task = new CleanTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a pool thread.
     * The runnable built in onPreExecute is shared by both main-thread callbacks.
     */
    class CleanTask extends AsyncTask<Integer, Integer, Integer> {
        String AvailMemory = "";

        String RemainMemory = "";

        /**
         * Set to total memory in doInBackground; RemainMemorySize then holds used bytes.
         */
        long AvailMemorySize = 0;

        long RemainMemorySize = 0;

        float mProgress;

        Runnable mRunnable;

        int startPercent;

        int currentPercent;

        long mOldRemain;

        /**
         * -1 means the post-clean reading is not known yet. A countdown that reaches 0 before then
         * stops posting itself until onPostExecute posts it again.
         */
        float newProgress;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Ends other apps' background processes before memory is re-read, so the reading
            // reflects the clean.
            cleanUp(mContext);
            AvailMemorySize           = LauncherUtils.getTotalMemory();
            long sdMemory             = LauncherUtils.getAvailableMemory(mContext);
            RemainMemorySize          = AvailMemorySize - sdMemory;
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Example: 4000 MB used of 8000 MB gives 0.5, so the count-up stops at 50.
            newProgress = (float)RemainMemorySize / AvailMemorySize;
            // mRunnable exists only if mClipDrawable was non-null in onPreExecute.
            if (mClipDrawable != null && mRunnable != null) {
                mProgressImageView.postDelayed(mRunnable, 20);
            }
            // data persistent
            PrefsHelper prefs = PrefsHelper.getInstance(mContext);

            prefs.putFloat(FILE_PREF, "progress", newProgress);
            prefs.putLong(FILE_PREF, KEY_REMAIN_MEMORY_SIZE, RemainMemorySize);
            prefs.commit(FILE_PREF);

        }

        @Override
        protected void onPreExecute() {
            SharedPreferences sh = mContext.getSharedPreferences(FILE_PREF, Context.MODE_PRIVATE);
            mProgress = sh.getFloat(KEY_PROGRESS, 0f);
            // Both default to 0 when nothing was saved, so the countdown then finishes at once and
            // the runnable goes straight to counting up.
            mOldRemain = sh.getLong(KEY_REMAIN_MEMORY_SIZE, 0);
            ClearViewIcon.setCleaningState(true);
            mLogoIV.setDrawingCacheEnabled(true);
            // Snapshot of the logo taken from its drawing cache for the flying copy, positioned
            // from the last touch-down.
            mLogoBitmap = Bitmap.createBitmap(mLogoIV.getDrawingCache());
            mLogoIV.destroyDrawingCache();
            createDragImage(mLogoBitmap, mDownX, mDownY);
            startPercent = Math.round(mProgress * 100);
            currentPercent = 0;
            newProgress = -1;

            if (mClipDrawable != null) {
                // Counts the progress down to zero, then up to the new value once it is known
                mRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (startPercent > 0) {
                            // Drawable switches happen before the decrement. Example from 86: 85
                            // is drawn with the full image, then at 85 it switches to mid and
                            // shows 84.
                            if (startPercent == 50) {
                                mProgressImageView.setImageDrawable(mLoadMinDrawable);
                                mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
                            }
                            if (startPercent == 85) {
                                mProgressImageView.setImageDrawable(mLoadMidDrawable);
                                mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
                            }
                            // Assigns the decremented int percent into the float field.
                            mProgress = --startPercent;
                            mClipDrawable.setLevel(startPercent * 100);
                            mProgressTextView.setProgress(startPercent);
                            mProgressImageView.postDelayed(this, 20);
                        }
                        else if (newProgress != -1) {
                            // Example: newProgress 0.42 rounds to 42. The runnable counts 1
                            // through 42, and the next run sees 42 ≥ 42 and finishes.
                            if (currentPercent >= Math.round(newProgress * 100)) {
                                sendAnimation();
                                // Limited to this launcher's package; the receiver then reruns
                                // updateData with a fresh reading.
                                mContext.sendBroadcast(new Intent(ACTION_KK_BOOST_CLEAR_UPDATA).setPackage("com.s22launcher.galaxy.launcher"));
                                mProgressImageView.removeCallbacks(this);
                            }
                            else {
                                mProgress = ++currentPercent;
                                // Switches happen after the increment, so 50 is drawn with mid and
                                // 85 with full.
                                if (currentPercent == 50) {
                                    mProgressImageView.setImageDrawable(mLoadMidDrawable);
                                    mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
                                }
                                if (currentPercent == 85) {
                                    mProgressImageView.setImageDrawable(mLoadMaxDrawable);
                                    mClipDrawable = (ClipDrawable)mProgressImageView.getDrawable();
                                }
                                mClipDrawable.setLevel(currentPercent * 100);
                                mProgressTextView.setProgress(currentPercent);
                                mProgressImageView.postDelayed(this, 20);
                            }
                        }
                    }

                };

                // The first step runs 600 ms after the task starts.
                mProgressImageView.postDelayed(mRunnable, 600);

            }
            super.onPreExecute();
        }
    }

    /**
     * Moves the copy 400 px up while fading it from opaque to clear over 1000 ms.
     * AnimationSet(true) gives both parts the same interpolator, and the end listener reports the
     * result.
     */
    public void sendAnimation() {
        mCopyIV.setVisibility(View.VISIBLE);
        mCopyIV.setAlpha(1f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -400.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);

        mSendAnimationSet = new AnimationSet(true);
        mSendAnimationSet.addAnimation(translateAnimation);
        mSendAnimationSet.addAnimation(alphaAnimation);
        mSendAnimationSet.setDuration(1000);
        mSendAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remoCopyIV();
                isCleaning = false;
            }
        });
        mCopyIV.startAnimation(mSendAnimationSet);
    }

    public AnimationSet mSendAnimationSet;

    @Override
    protected void onDetachedFromWindow() {
        try {
            getContext().unregisterReceiver(mClearUpdataReceiver);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        updateData();
        super.onAttachedToWindow();
    }

    float usedAngle = 0;

    /**
     * Hides the copy, clears the cleaning flag and shows a dialog with the freed amount. The
     * context must be an Activity for the cast.
     */
    public void remoCopyIV() {
        if (mCopyIV != null && mCopyIV.getParent() != null) {
            mCopyIV.setVisibility(View.GONE);
        }
        isCleaning = false;
        String text = "";
        float currentMemory = getAvailMemory();
        // Drop in the used-memory angle since the last reading; usedAngle is then moved on so
        // the next call measures from here.
        float usedAngleTemp = usedAngle - currentMemory;
        usedAngle = currentMemory;
        // bytes to megabytes
        int free_mem = (int) (usedAngleTemp / 360 * totalmemory) >> 20;
        // The amount released is reported only when the angle dropped and the result is at least 1
        // MB. Otherwise the "nothing to release" text is shown.
        if (usedAngleTemp > 0 && free_mem > 0) {
            text = getContext().getString(R.string.cleaner_widget_toast_have_release, free_mem);
        }
        else {
            text = getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
        }
        // The current used-memory angle is passed along with the message.
        PopupBoostDialog.startBoost((Activity) mContext, text, currentMemory);
    }

    /**
     * -1 until the first measure captures the text size, so each later pass scales from that base
     * instead of from an already scaled size.
     */
    private float mBaseTextSize = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float deviceScale = PrefHelper.getIconScale(getContext());

        if (mProgressImageView != null) {

            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int)(((float)mDrawableView.getMeasuredWidth() * mBitmapIconSize) / 0.953), MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int)(((float)mDrawableView.getMeasuredHeight() * mBitmapIconSize) / 0.953), MeasureSpec.EXACTLY);
            mProgressImageView.measure(childWidthSpec, childHeightSpec);
        }

        if (mLogoIV != null) {
            setLayoutParams(mLogoIV, deviceScale);
        }

        if (mProgressTextView != null) {

            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    (int)(((float)mDrawableView.getMeasuredWidth() * mBitmapIconSize) / 0.953), MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    (int)(((float)mDrawableView.getMeasuredHeight() * mBitmapIconSize) / 0.953), MeasureSpec.EXACTLY);

            mProgressTextView.measure(childWidthSpec, childHeightSpec);
            // The original text size is scaled on every measure pass by the device scale.
            if (mBaseTextSize < 0) {
                mBaseTextSize = mProgressTextView.getTextSize();
            }
            float deviceTextSize = mBaseTextSize * deviceScale;
            mProgressTextView.setTextSizePx((int)deviceTextSize);

        }

    }

    /**
     * Measures the view exactly at its layout-param width and height times the scale, with an
     * extra 1.1 on large screens. Example: width 60 and scale 1.2 give 72, or 79 on a large screen
     * (1.32).
     */
    private void setLayoutParams(View view, float deviceScale) {

        if (LauncherFlags.isLargeScreen(getContext())) {
            deviceScale *= 1.1f;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                (int)(((float)lp.width * deviceScale)), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                (int)(((float)lp.height * deviceScale)), MeasureSpec.EXACTLY);
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Posts a press-down animation on the clear view after Launcher.CLEAR_ANIM_DELAY; when it
     * ends, a press-up animation follows. fillAfter keeps each end state. Exceptions, such as a
     * missing decor-view handler, are swallowed.
     */
    private void onClickScaleAnimation() {
        final Runnable cleanRun = new Runnable() {

            @Override
            public void run() {

                Animation mDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_customize_icon_down);
                mDownAnimation.setFillAfter(true);
                mDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation mUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_customize_icon_up);
                        mUpAnimation.setFillAfter(true);
                        mClearView.startAnimation(mUpAnimation);
                    }
                });
                mClearView.startAnimation(mDownAnimation);
            }

        };

        try {
            ((Activity)mContext).getWindow().getDecorView().getHandler()
                    .removeCallbacks(cleanRun);
            ((Activity)mContext).getWindow().getDecorView().getHandler()
                    .postDelayed(cleanRun, Launcher.CLEAR_ANIM_DELAY);
        } catch (Exception e) {
        }
    }

    /**
     * The widget draws its own content, so it supplies no icon bitmap or title text, keeps a fixed
     * scale of 1 and ignores bounce, icon and text visibility requests.
     */
    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public void setIconVisible(boolean isVisible) {
    }

    @Override
    public float getScaleToResize() {
        return 1.0f;
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        return null;
    }

    @Override
    public void stopBounce() {

    }

    @Override
    public void startBounce() {

    }

    @Override
    public String getTitle() {
        // The title comes from a string resource, even though the label itself is never shown.
        return getResources().getString(R.string.boost);
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void setForceHideDot(boolean forceHideDot) {
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        // Drag bounds are those computed for the workspace.
        super.getWorkspaceVisualDragBounds(bounds);
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    /**
     * File(parent, child) strips the child's leading separator, so the pieces join with exactly
     * one separator between each.
     */
    private static String joinPath(String dir, String name, String file) {
        return new File(new File(dir, name), file).getPath();
    }

    /**
     * Asks the system to end the background processes of the other installed apps; without the
     * permission to do so nothing is ended.
     */
    public static void cleanUp(Context context) {
        // The loop sits inside the try, so a SecurityException on any package stops the remaining
        // ones as well; this launcher's own package is skipped.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                if (!app.packageName.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(app.packageName);
                }
            }
        } catch (SecurityException e) {
        }
    }
}
