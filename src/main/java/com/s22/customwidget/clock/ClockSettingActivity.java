/*
 * Shows a grid of clock widget styles, lets the user pick one, and tells the launcher when the
 * stored choice changed. onCreate reads the start type and drop flag, then initData fixes the
 * initially applied key and prepares inflaters for this app and, when present, the clock theme
 * package. On the first window focus change a background task builds the entry list; its
 * completion inflates each layout and binds the adapter. Clicks save the chosen key and move the
 * apply mark, and losing focus compares the stored key with the initial one.
 */
package com.s22.customwidget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.s22.launcher.BaseCompatActivity;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.iconpack2.WallpaperCache;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import app.launcher.util.LauncherUtils;

public class ClockSettingActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener {

    private GridView mGridView;

    private ClockListAdapter mListAdapter;
    private LayoutInflater mInflater;
    private LayoutInflater mClockInflater;
    private List<ClockInfo> mClockinfoList;
    private int mType;
    public static final int ACTION_START_TYPE_CREATE = 101;
    public static final int ACTION_START_TYPE_SETTING = 102;
    public static final String ACTION_CLOCK_VIEW_UPDATE = "action_clock_view_update";
    public static final String ACTION_CLOCK_VIEW_CREATE = "action_clock_view_update";
    public static final String EXTRA_START_TYPE = "extra_start_type";
    public static final String EXTRA_IS_DROP_WIDGET = "extra_is_drop_widget";
    public static final String CLOCK_THEME_PKG = "com.s22.customwidget.clockwidgettheme";
    public static final String CLOCK_THEME_KEY_DEFAULT_FIRST = "kk_clock_theme_key_default_first";
    public static final String CLOCK_THEME_KEY_DEFAULT_SECOND = "kk_clock_theme_key_default_second";
    public static final String CLOCK_THEME_KEY_DEFAULT_MORE = "kk_clock_theme_key_default_more";
    private static final String CLOCK_THEME_ARRAY_LIST_ID = "widget_clock_style_list_id";
    public static final String CLOCK_THEME_ARRAY_LIST_KEY = "widget_clock_style_list_key";
    public static final String CLOCK_THEME_ARRAY_LIST_DIAL = "widget_clock_style_list_dial";
    public static final String CLOCK_THEME_ARRAY_LIST_HOUR = "widget_clock_style_list_hour";
    public static final String CLOCK_THEME_ARRAY_LIST_MINUTE = "widget_clock_style_list_minute";
    public static final String CLOCK_THEME_ARRAY_LIST_SECOND = "widget_clock_style_list_second";
    /**
     * Key applied when the screen opened: empty in create mode, so no built-in entry starts
     * applied, or the stored preference in setting mode; result compares against it.
     */
    private String mKey;
    private Context mClockThemeContext;
    /**
     * Index in mClockinfoList of the entry marked applied, or -1 when none is; addClockInfoList
     * sets it while loading and onItemClick moves it.
     */
    private int applyPosition = -1;
    private ProgressBar mProgressbar;
    /**
     * Set by initData so that the first focus change starts loading exactly once.
     */
    private boolean isCreate = true;
    private Handler mHandler;
    private boolean isDrop;

    /**
     * Type is ACTION_START_TYPE_CREATE or ACTION_START_TYPE_SETTING; isDrop is passed back in the
     * create-mode broadcast.
     */
    public static void startClockSettingActivity(Context context, int type, boolean isDrop) {
        Intent intent = new Intent(context, ClockSettingActivity.class);
        intent.putExtra(EXTRA_START_TYPE, type);
        intent.putExtra(EXTRA_IS_DROP_WIDGET, isDrop);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_theme_list_view);
        // A missing extra falls back to setting mode, which marks the stored theme as applied.
        mType = getIntent().getIntExtra(EXTRA_START_TYPE, ACTION_START_TYPE_SETTING);
        isDrop = getIntent().getBooleanExtra(EXTRA_IS_DROP_WIDGET, false);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these references makes a still-running loading task return early in
        // onPostExecute instead of touching a finished activity.
        mInflater = null;
        mClockInflater = null;
        mClockThemeContext = null;
        mProgressbar = null;
        if (mListAdapter != null) {
            mListAdapter.recycle();
            mListAdapter = null;
        }
    }

    private void init() {
        mProgressbar = (ProgressBar) findViewById(R.id.kk_clock_progressbar);
        mProgressbar.setVisibility(View.VISIBLE);
        mGridView = (GridView) findViewById(R.id.kk_clock_grid_view);
        // The grid background uses the wallpaper tile when WallpaperCache returns one, otherwise a
        // bundled default drawable.
        Bitmap wallPaper = WallpaperCache.getWallpaperTile(this, 0, 0);
        if (wallPaper != null) {
            BitmapDrawable drawable = new BitmapDrawable(wallPaper);
            mGridView.setBackgroundDrawable(drawable);
        } else {
            mGridView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallpaper_default));
        }
        mGridView.setOnItemClickListener(this);

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }

        };

        initData();
    }

    private void initData() {
        mClockinfoList = new ArrayList<ClockInfo>();
        switch (mType) {
        case ACTION_START_TYPE_CREATE:
            mKey = "";
            break;
        case ACTION_START_TYPE_SETTING:
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to the first built-in key when nothing has been stored yet.
            mKey = pref.getString("pref_widget_clock_theme_key", CLOCK_THEME_KEY_DEFAULT_FIRST);
            break;
        default:
            break;
        }
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // CONTEXT_IGNORE_SECURITY lets this app load another package's resources; when the
            // theme package is absent the exception leaves mClockThemeContext null and only
            // built-in styles are listed.
            mClockThemeContext = createPackageContext(CLOCK_THEME_PKG, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mClockThemeContext != null) {
            mClockInflater = (LayoutInflater) mClockThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        isCreate = true;
    }

    /**
     * Builds the entry list off the main thread, then inflates the views back on it in
     * onPostExecute.
     */
    public class ClockInfoListAsyncTask extends AsyncTask<Integer, Integer, List<ClockInfo>> {

        @Override
        public List<ClockInfo> doInBackground(Integer... params) {
            // Built-in entries come first, so theme package styles follow them in the grid.
            initThemeKKData();
            if (LauncherUtils.isPackageInstalled(ClockSettingActivity.this, CLOCK_THEME_PKG)) {
                initThemeAppData();
            }
            // Returns the activity's own list, filled in place, so result and mClockinfoList are
            // the same object.
            return mClockinfoList;
        }

        @Override
        public void onPostExecute(List<ClockInfo> result) {
            // A null inflater or progress bar means onDestroy already ran.
            if (mInflater == null || mProgressbar == null) {
                return;
            }
            mProgressbar.setVisibility(View.GONE);
            // Each view is inflated once here and cached in its entry so the adapter can reuse it;
            // app-theme layouts need the theme package inflater because their ids belong to that
            // package.
            for (ClockInfo info : mClockinfoList) {
                if (info.mIsAppTheme) {
                    info.setView(mClockInflater.inflate(info.mViewId, null));
                } else {
                    info.setView(mInflater.inflate(info.mViewId, null));
                }
            }
            initGridView();
            super.onPostExecute(result);
        }
    }

    private void initThemeAppData() {
        if (mClockThemeContext != null) {
            Resources resources = mClockThemeContext.getResources();
            // getIdentifier returns 0 when the theme package has no array of that name, which ends
            // loading for the package.
            int itemId = resources.getIdentifier(CLOCK_THEME_ARRAY_LIST_ID, "array", CLOCK_THEME_PKG);

            int itemKey = resources.getIdentifier(CLOCK_THEME_ARRAY_LIST_KEY, "array", CLOCK_THEME_PKG);
            if (itemId == 0 || itemKey == 0) {
                return;
            }

            TypedArray idArray = resources.obtainTypedArray(itemId);
            String[] keyArray = resources.getStringArray(itemKey);

            // Ids and keys pair by index, so arrays of different lengths add nothing. Example:
            // three ids and three keys where the id at index 1 is 0 add two entries, keyed keys[0]
            // and keys[2].
            if (idArray.length() == keyArray.length) {
                int id = 0;
                for (int i = 0; i < idArray.length(); i++) {
                    id = idArray.getResourceId(i, 0);
                    if (id != 0) {
                        String key = keyArray[i];
                        addClockInfoList(id, key, TextUtils.equals(mKey, key), true);
                    }
                }
                idArray.recycle();
            }
        }
    }

    private void initThemeKKData() {
        addClockInfoList(R.layout.clock_widget_theme_default_first, CLOCK_THEME_KEY_DEFAULT_FIRST,
                TextUtils.equals(mKey, CLOCK_THEME_KEY_DEFAULT_FIRST), false);
        addClockInfoList(R.layout.clock_widget_theme_default_second, CLOCK_THEME_KEY_DEFAULT_SECOND,
                TextUtils.equals(mKey, CLOCK_THEME_KEY_DEFAULT_SECOND), false);
    }

    /**
     * Records the index the new entry will get before adding it, so applyPosition points at it; if
     * several keys match mKey the last one wins.
     */
    private void addClockInfoList(int mViewId, String key, boolean isApply, boolean isTheme) {
        if (isApply) {
            applyPosition = mClockinfoList.size();
        }
        mClockinfoList.add(new ClockInfo(mViewId, key, isApply, isTheme));
    }

    private void initGridView() {
        if (mListAdapter != null) {
            mListAdapter.recycle();
        }
        // The adapter receives the same list object, so flag changes made in onItemClick show up
        // after notifyDataSetChanged.
        mListAdapter = new ClockListAdapter(mInflater, mClockinfoList, mClockInflater);
        mGridView.setAdapter(mListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The handler was created on the main thread, so the update runs there after 50 ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ClockInfo info = mClockinfoList.get(position);
                // The "more" entry opens the theme package's store page instead of being applied.
                if (TextUtils.equals(info.mKey, CLOCK_THEME_KEY_DEFAULT_MORE)) {
                    LauncherUtils.openInPlayStore(ClockSettingActivity.this, CLOCK_THEME_PKG);
                } else {
                    // Clicking the already applied entry changes nothing.
                    if (position != applyPosition) {
                        String key = info.mKey;
                        // Stores the key under the same preference name that initData and result
                        // read.
                        PrefsHelper.getInstance(ClockSettingActivity.this).putString(PrefsHelper.getPrefsName(ClockSettingActivity.this), "pref_widget_clock_theme_key", key);
                        info.mIsApply = true;
                        // -1 means nothing was applied yet, as at the start of create mode, so
                        // there is no old mark to clear.
                        if (applyPosition != -1) {
                            ClockInfo applyInfo = mClockinfoList.get(applyPosition);
                            applyInfo.mIsApply = false;
                        }
                        applyPosition = position;

                        if (mListAdapter != null) {
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isCreate) {
            // Loading starts on the first focus change rather than in onCreate; clearing the flag
            // keeps later focus changes from starting it again.
            new ClockInfoListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Integer) null);
            isCreate = false;
        }
        // Each loss of focus, including leaving the screen, rechecks the stored key through
        // result.
        if (!hasFocus) {
            result();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    // Tells the launcher to refresh the clock widget when the stored theme differs from the initial one
    private void result() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String key = pref.getString("pref_widget_clock_theme_key", CLOCK_THEME_KEY_DEFAULT_FIRST);
        // Example: in create mode mKey is empty, so a stored built-in key always differs, and the
        // broadcast, carrying isDrop, goes out only if an entry was applied. Setting mode
        // broadcasts whenever the stored key differs from the one read at start.
        if (!TextUtils.equals(mKey, key)) {
            switch (mType) {
            case ACTION_START_TYPE_CREATE:
                if (applyPosition != -1) {
                    Intent intent = new Intent(ACTION_CLOCK_VIEW_UPDATE);
                    intent.putExtra(EXTRA_IS_DROP_WIDGET, isDrop);
                    // setPackage limits delivery of the broadcast to the launcher package.
                    intent.setPackage("com.s22launcher.galaxy.launcher");
                    sendBroadcast(intent);
                }
                break;
            default:
                Intent intent = new Intent(ACTION_CLOCK_VIEW_UPDATE);
                intent.setPackage("com.s22launcher.galaxy.launcher");
                sendBroadcast(intent);
                break;
            }
        }
    }
}
