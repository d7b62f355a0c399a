/*
 * Builds a draggable home-screen search bar whose look comes from saved preferences. The
 * constructor inflates the layout and wires ripple and click handlers; createSearchView then reads
 * the shape, color and logo settings and makes exactly one of three content views visible. Search
 * taps go through launchSearch to the hosting Launcher, and voice taps go through startVoice,
 * which walks a chain of voice intents. For the date-showing shapes, attaching to the window posts
 * a date refresh and registers a receiver for date, time and time-zone changes, and detaching
 * undoes both. The remaining overrides give the drag framework fixed answers.
 */
package com.s22.customwidget;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.prefs.PrefHelper;
import launcher.quickaction.RippleCompleteListener;
import app.ui.SearchWidgetDrawable;

import com.example.search.SearchActivity;
import com.example.search.view.RippleView;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.DraggableWidgetHostView;
import app.shortcut.key.ResourceHandle;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import java.util.Calendar;

public class SearchWidgetView extends DraggableWidgetHostView {
    private static final String TAG = "SearchWidgetView";
    /**
     * Optional divider whose alpha follows half the bar color's alpha; it may be absent from the
     * layout, hence the null check before use.
     */
    View mSearchDivideLine;
    /**
     * These three views belong to the shape-5 layout without background and are null-checked
     * before listeners are attached.
     */
    ImageView searchNoBgLogo;
    ImageView searchNoBgVoice;
    ImageView searchNoBgBox;
    /**
     * When an intent carries this extra, startActivity launches it without the scale-up animation
     * even if a source view is given.
     */
    static final String INTENT_EXTRA_IGNORE_LAUNCH_ANIMATION = "com.s22.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION";
    /**
     * Returns false so a long press on the ripple targets is reported as not consumed by them.
     */
    View.OnLongClickListener defaultLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };
    private Context mContext;
    private RippleView mSearchBtnContainer;
    private View mVoiceBtnContainer;
    private Handler mHandler;
    public TextView mDay;
    public TextView mYear;
    /**
     * The shape selects the layout: 3 and 4 show the date layout, 5 the layout without background,
     * and any other value the default bar.
     */
    private int mShape;
    private int mColor;
    /**
     * Index into mLogoIds and mVoiceIds; createSearchView clamps it so that 4 is the largest value
     * kept.
     */
    private int mLogo;
    private TimeUpdataRunnable mUpdataRunnable;
    /**
     * Guards against registering the time receiver twice and against unregistering one that was
     * never registered.
     */
    private boolean isRegisterTimerBR;
    private int[] mLogoIds, mVoiceIds;

    public SearchWidgetView(Context context) {
        this(context, null);
    }

    public SearchWidgetView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * Only the context reaches super; attrs and defStyle are not read here.
     */
    public SearchWidgetView(final Context context, AttributeSet attrs, int defStyle) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come first, because every findViewById below looks inside
        // the inflated layout.
        inflater.inflate(R.layout.search_bar_layout_widget, this);
        RippleView mRipple = findViewById(R.id.search_widget_date);
        mRipple.setOnLongClickListener(defaultLongClickListener);
        // Runs after the ripple finishes and opens the calendar through a VIEW intent on the
        // calendar content URI; any exception, such as no matching app, is printed instead of
        // crashing.
        mRipple.onCompleteListener = new RippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("content://com.android.calendar/"),
                            "time/epoch");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        final RippleView mShortLauncher = findViewById(R.id.search_widget_short);
        mShortLauncher.setOnLongClickListener(defaultLongClickListener);
        // The date layout's short target and the main search button both route to launchSearch
        // with a haptic tick.
        mShortLauncher.onCompleteListener = new RippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                launchSearch(SearchWidgetView.this, context);
            }
        };

        mSearchBtnContainer = findViewById(R.id.search_widget_button_container);
        mSearchBtnContainer.setOnLongClickListener(defaultLongClickListener);
        mSearchBtnContainer.onCompleteListener = new RippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                launchSearch(SearchWidgetView.this, context);
            }
        };
        mVoiceBtnContainer = findViewById(R.id.voice_widget_button_container);
        // The voice button uses a plain click listener, so it fires at once with no ripple delay.
        mVoiceBtnContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                SearchWidgetView.this.startVoice();
            }
        });
        // Must run after both containers are found, because createSearchView looks up the button
        // images inside them.
        createSearchView();
    }

    private void createSearchView() {
        // The no-argument Handler binds to the constructing thread's looper, so the posted date
        // refresh runs there.
        mHandler = new Handler();
        mUpdataRunnable = new TimeUpdataRunnable();
        View mSearchWidget = findViewById(R.id.search_widget);
        View mSearchwidgetContent = findViewById(R.id.search_widget_g_content);
        View mSearchwidgetNoBgContent = findViewById(R.id.search_widget_no_bg_content);
        mDay = (TextView) findViewById(R.id.day);
        mYear = (TextView) findViewById(R.id.year);
        View mSearchWidgetG = findViewById(R.id.search_widget_g);

        ImageView mBtnView = (ImageView) mSearchBtnContainer.findViewById(R.id.search_widget_button);
        ImageView mVoiceButton = (ImageView) mVoiceBtnContainer
                .findViewById(R.id.voice_widget_button);
        searchNoBgLogo = (ImageView) findViewById(R.id.search_no_bg_logo);
        searchNoBgVoice = (ImageView) findViewById(R.id.search_no_bg_voice);
        searchNoBgBox = (ImageView) findViewById(R.id.search_no_bg_box);
        mShape = PrefHelper.getSearchBarBackground(getContext());
        // Default is opaque white; the alpha byte later drives the divider and the tint colors.
        mColor = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
                "pref_search_bar_color", 0xFFFFFFFF);
        mLogo = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
                "pref_search_bar_logo", 0);
        // Stored values above 4 fall back to 3, for example 7 becomes 3, while 4 itself is kept
        // and handled specially below.
        if (mLogo > 4) {
            mLogo = 3;
        }
        // mLogo indexes these arrays directly, so each must hold at least mLogo + 1 entries for
        // the branches that read them.
        mLogoIds = getIds(R.array.pref_search_logo);
        mVoiceIds = getIds(R.array.pref_mic_logo);
        mSearchDivideLine = findViewById(R.id.search_widget_divide_line);

        // All three variants are hidden first so that the branch below leaves exactly one visible.
        mSearchwidgetContent.setVisibility(View.GONE);
        mSearchwidgetNoBgContent.setVisibility(View.GONE);
        mSearchWidget.setVisibility(View.GONE);
        SearchWidgetDrawable mDrawable = new SearchWidgetDrawable(getContext(), mShape, mColor,
                mLogo);
        if (mSearchDivideLine != null) {
            int alpha = Color.alpha(mColor);
            // Example: color 0x80FFFFFF has alpha 128, so the divider gets 128 / 255 × 0.5 ≈ 0.25.
            mSearchDivideLine.setAlpha((float) ((alpha / 255.0) * 0.5));
        }

        // Shapes 3 and 4 show the date layout, shape 5 the layout without background.
        if (mShape == 3 || mShape == 4) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mSearchWidgetG.getLayoutParams();
            // Logos 2 and 3 widen the date layout's logo area to 100 dp; the other logos keep the
            // layout's own width.
            if (mLogo > 1 && mLogo < 4) {
                mParams.width = LauncherFlags.dpToPx(100.0F, getResources().getDisplayMetrics());
            }
            // Fills the date text immediately; onAttachedToWindow refreshes it again and keeps it
            // current.
            setDate();
            mSearchWidgetG.setBackgroundDrawable(mDrawable);
            mSearchwidgetContent.setVisibility(View.VISIBLE);
        } else if (mShape == 5) {
            setPreNobg(mLogo);
            mSearchwidgetNoBgContent.setVisibility(View.VISIBLE);
        } else {
            mSearchWidget.setVisibility(View.VISIBLE);
            mSearchWidget.setBackgroundDrawable(mDrawable);
            if (mBtnView != null) {
                // Logo 4 uses a fixed small logo instead of mLogoIds[4], but the voice button
                // still reads mVoiceIds[mLogo].
                if (mLogo == 4) {
                    mBtnView.setImageResource(R.drawable.search_widget_logo_small);
                } else {
                    mBtnView.setImageResource(mLogoIds[mLogo]);
                }
            }
            if (mVoiceButton != null) {
                mVoiceButton.setImageResource(mVoiceIds[mLogo]);
            }
        }
        // These listeners are attached whatever the shape; the views sit in the no-background
        // layout, which is only visible for shape 5.
        if (searchNoBgBox != null) {
            searchNoBgBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The search activity is opened only when the view lives in a Launcher
                    // context; otherwise the tap does nothing.
                    if (mContext instanceof Launcher) {
                        SearchActivity.openSearch((Launcher) mContext);
                    }
                }
            });
        }
        if (searchNoBgLogo != null) {
            searchNoBgLogo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    launchSearch(SearchWidgetView.this, mContext);
                }
            });
        }
        if (searchNoBgVoice != null) {
            searchNoBgVoice.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startVoice();
                }
            });
        }
    }

    /**
     * Converts a typed-array resource into a plain array of resource ids; an entry that is not a
     * resource yields 0.
     */
    private int[] getIds(int resId) {
        TypedArray icons = getResources().obtainTypedArray(resId);
        int N = icons.length();
        int[] result = new int[N];
        for (int i = 0; i < N; ++i) {
            result[i] = icons.getResourceId(i, 0);
        }
        return result;

    }

    /**
     * Returns null when the device reports no global search activity.
     */
    public static Intent getSearchIntent(Context context) {
        return startGlobalSearch(context, null, false, null);
    }

    /**
     * Wraps the global search intent as an immutable PendingIntent with request code 0; any
     * exception while building it yields null.
     */
    private PendingIntent getSearchPendingIntent(Context context) {
        PendingIntent result = null;
        try {
            Intent searchIntent = startGlobalSearch(context, null, false, null);
            result = PendingIntent.getActivity(context, 0, searchIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Builds the same speech web-search intent as startVoice, pinned to the global search package
     * when one is known.
     */
    private PendingIntent getVoicePendingIntent(Context context) {
        PendingIntent result = null;
        try {

            SearchManager searchManager = (SearchManager) context
                    .getSystemService(Context.SEARCH_SERVICE);
            ComponentName globalComponentName = searchManager.getGlobalSearchActivity();
            Intent intent = new Intent("android.speech.action.WEB_SEARCH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (globalComponentName != null) {
                intent.setPackage(globalComponentName.getPackageName());
            }
            result = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } catch (android.content.ActivityNotFoundException ex) {
            String strAutoSearchSRCH = "android.speech.action.WEB_SEARCH";
            Intent webSearchIntent = new Intent(strAutoSearchSRCH);
            webSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result = PendingIntent.getActivity(context, 0, webSearchIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        }
        return result;
    }

    private void registerReceiver() {
        // Covers midnight rollover, manual clock changes and time-zone changes, which are the
        // events that can change the displayed date.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        if (!isRegisterTimerBR) {
            // Broadcasts are delivered on this view's handler; the flag makes repeated attaches
            // register only once.
            ContextCompat.registerReceiver(mContext, mTimeIntentReceiver, intentFilter, null,
                    getHandler(), ContextCompat.RECEIVER_EXPORTED);
            isRegisterTimerBR = true;
        }
    }

    private void setDate() {
        // Calendar.MONTH is zero-based and DAY_OF_WEEK runs from 1 (Sunday) to 7, so months is
        // indexed directly and weeks at week - 1; Wednesday is 4 and reads weeks[3]. The weeks
        // array therefore needs seven entries starting with Sunday.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weeks = getResources().getStringArray(R.array.weeks);
        String[] months = getResources().getStringArray(R.array.months);
        String dateStr = String
                .format(getResources().getString(R.string.month_and_day), months[month], day);
        String yearStr = String.format(
                getResources().getString(R.string.week_and_year), weeks[week - 1], year);
        mDay.setText(dateStr);
        mYear.setText(yearStr);
    }

    private final BroadcastReceiver mTimeIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts the shared runnable rather than calling setDate, so onDetachedFromWindow can
            // cancel a pending refresh with removeCallbacks.
            mHandler.post(mUpdataRunnable);
        }
    };

    public class TimeUpdataRunnable implements Runnable {

        @Override
        public void run() {
            setDate();
        }
    }

    /**
     * Delegates to the instance's startSearch; whether anything happens depends on the context
     * passed in.
     */
    public static void launchSearch(SearchWidgetView searchWidgetView, final Context context) {
        searchWidgetView.startSearch(context);
    }

    /**
     * Tries the speech web-search intent pinned to the global search package first. startActivity
     * catches SecurityException but not ActivityNotFoundException, so a missing handler reaches
     * this catch and starts the fallback chain.
     */
    public void startVoice() {

        try {
            SearchManager searchManager = (SearchManager) mContext
                    .getSystemService(Context.SEARCH_SERVICE);
            ComponentName globalComponentName = searchManager.getGlobalSearchActivity();
            Intent intent = new Intent("android.speech.action.WEB_SEARCH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (globalComponentName != null) {
                intent.setPackage(globalComponentName.getPackageName());
            }
            startActivity(null, intent, "onClickVoiceButton");
        } catch (android.content.ActivityNotFoundException ex) {
            // Fall back to web search, then voice command, then the voice assistant.
            try {
                String strAutoSearchSRCH = "android.speech.action.WEB_SEARCH";
                Intent webSearchIntent = new Intent(strAutoSearchSRCH);
                webSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(webSearchIntent);
            } catch (android.content.ActivityNotFoundException ex2) {
                try {
                    Intent voiceCmdSearchIntent = new Intent("android.intent.action.VOICE_COMMAND");
                    voiceCmdSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(voiceCmdSearchIntent);
                } catch (android.content.ActivityNotFoundException ex3) {
                    // This last step goes through startActivitySafely, which shows a toast if no
                    // assistant can be started.
                    Intent assistantIntent = new Intent("android.intent.action.VOICE_ASSIST");
                    assistantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivitySafely(null, assistantIntent, "onClickVoiceButton");
                }
            }
        }
    }

    /**
     * Builds a GLOBAL_SEARCH intent aimed at the global search component. The app-data bundle is a
     * fresh copy, so the caller's bundle is not modified, and it gets a source entry holding this
     * package name unless one is already present. A query and the select flag are added only when
     * non-empty or true.
     */
    private static Intent startGlobalSearch(Context context, String initialQuery,
            boolean selectInitialQuery, Bundle appSearchData) {
        SearchManager searchManager = (SearchManager) context
                .getSystemService(Context.SEARCH_SERVICE);
        ComponentName globalComponentName = searchManager.getGlobalSearchActivity();
        if (globalComponentName == null) {
            return null;
        }
        Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(globalComponentName);
        Bundle appDataBundle = appSearchData == null ? new Bundle()
                : new Bundle(appSearchData);
        if (!appDataBundle.containsKey("source")) {
            appDataBundle.putString("source", context.getPackageName());
        }
        intent.putExtra(SearchManager.APP_DATA, appDataBundle);
        if (!TextUtils.isEmpty(initialQuery)) {
            intent.putExtra(SearchManager.QUERY, initialQuery);
        }
        if (selectInitialQuery) {
            intent.putExtra(SearchManager.EXTRA_SELECT_QUERY, selectInitialQuery);
        }
        return intent;
    }

    /**
     * Only a Launcher context can start the search; any other context makes this a no-op.
     */
    private void startSearch(Context context) {
        if (context instanceof Launcher) {
            ((Launcher) context).startSearch(null, false, null, true);
        }
    }

    private void setPreNobg(int position) {
        // The position is bounds-checked against both arrays; an out-of-range value leaves the
        // three backgrounds unchanged.
        if (position < mLogoIds.length && position < mVoiceIds.length) {
            Drawable mLogo = ContextCompat.getDrawable(mContext, mLogoIds[position]);
            Drawable mVoice = ContextCompat.getDrawable(mContext, mVoiceIds[position]);
            // Logos 0 and 2 keep their own colors on a colored box; every other logo and the plain
            // box are tinted with the bar color.
            if (position == 0 || position == 2) {
                Drawable mBox = ContextCompat.getDrawable(mContext,
                        R.drawable.search_widget_no_bg_color_box);
                searchNoBgLogo.setBackgroundDrawable(mLogo);
                searchNoBgVoice.setBackgroundDrawable(mVoice);
                searchNoBgBox.setBackgroundDrawable(mBox);
            } else {
                Drawable mBox = ContextCompat.getDrawable(mContext,
                        R.drawable.search_widget_no_bg_box);
                searchNoBgLogo.setBackgroundDrawable(tintDrawable(mLogo, mColor));
                searchNoBgVoice.setBackgroundDrawable(tintDrawable(mVoice, mColor));
                searchNoBgBox.setBackgroundDrawable(tintDrawable(mBox, mColor));
            }
        }
    }

    /**
     * The tint is set on the wrapper returned by DrawableCompat.wrap, so callers must use that
     * return value for the tint to show.
     */
    private Drawable tintDrawable(Drawable drawable, int tintColor) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, tintColor);
        return wrappedDrawable;
    }

    private void unregisterReceiver() {
        if (isRegisterTimerBR) {
            // The flag check matters because unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            getContext().unregisterReceiver(mTimeIntentReceiver);
            isRegisterTimerBR = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Reads the shape preference again instead of mShape, so the current saved setting decides
        // whether the date is tracked.
        if (PrefHelper.getSearchBarBackground(getContext()) == 4
                || PrefHelper.getSearchBarBackground(getContext()) == 3) {
            if (mHandler != null && mUpdataRunnable != null) {
                // The posted refresh catches any date change that happened while the view was
                // detached.
                mHandler.post(mUpdataRunnable);
            }
            registerReceiver();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        unregisterReceiver();
        // Drops a refresh that may still be queued so it does not run after detach.
        if (mHandler != null && mUpdataRunnable != null) {
            mHandler.removeCallbacks(mUpdataRunnable);
        }
        super.onDetachedFromWindow();
    }

    public boolean startActivity(View view, Intent intent, Object tag) {

        // NEW_TASK is always added so the launch also works when mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Without a source view, or with the ignore extra, the launch is plain; otherwise it
            // scales up from the view's measured bounds.
            if (view == null || intent.hasExtra(INTENT_EXTRA_IGNORE_LAUNCH_ANIMATION)) {
                mContext.startActivity(intent);
            } else {
                ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                        view.getMeasuredWidth(), view.getMeasuredHeight());
                mContext.startActivity(intent, opts.toBundle());

            }
            return true;

        } catch (SecurityException e) {
            Toast.makeText(mContext, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                    + "or use the exported attribute for this activity. " + "tag=" + tag
                    + " intent=" + intent, e);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        boolean success = false;
        try {
            success = startActivity(v, intent, tag);
        } catch (ActivityNotFoundException e) {
        }
        if (!success) {
            Toast.makeText(mContext, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    @Override
    public float getScaleToResize() {
        // The widget keeps its size during resize feedback.
        return 1;
    }

    public void startBounce() {

    }

    @Override
    public void stopBounce() {

    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        // Drag bounds for the source view reuse the workspace visual bounds.
        getWorkspaceVisualDragBounds(bounds);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.search_widget);
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        // The widget has no label or icon, so it returns no text animator here and no icon in
        // getIcon.
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void setIconVisible(boolean visible) {

    }

    @Override
    public void setForceHideDot(boolean value) {

    }
}
