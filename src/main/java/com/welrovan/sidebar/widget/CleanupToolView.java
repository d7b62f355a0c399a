/*
 * Memory cleaner card. initView inflates the cleaner layout, widens its main frame the same way
 * the battery card does, and wires clicks on the fast-clean view and the progress bar.
 * startRefresh launches a MemoryTask that is given this view, and stopRefresh cancels it.
 * formatSize renders byte counts as text.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.sidebar.ClickRouter;
import app.sidebar.MemoryTask;
import app.sidebar.ViewClickDelegate;

import com.s22launcher.galaxy.launcher.R;

import java.text.DecimalFormat;

import app.ui.layout.AppConfig;

public class CleanupToolView extends BaseContainer {
    public Context context;
    /**
     * Holds only the latest task: startRefresh overwrites it without cancelling a previous one,
     * and stopRefresh cancels just the one stored here.
     */
    public MemoryTask memoryTask;
    public ProgressBar progressBar;
    public TextView lastMemText;
    public TextView usedMemText;

    @Override
    public final void refreshContent() {
    }

    public CleanupToolView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        initView(context2);
    }

    public CleanupToolView(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        initView(fragmentActivity);
    }

    @Override
    public final void startRefresh() {
        this.memoryTask = new MemoryTask(this);
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of on
        // the serial default executor; no parameters are passed.
        this.memoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    @Override
    public final void stopRefresh() {
        if (this.memoryTask != null) {
            // cancel(true) allows interrupting a running task; clearing the field makes a second
            // stopRefresh a no-op.
            this.memoryTask.cancel(true);
            this.memoryTask = null;
        }
    }

    public final void initView(Context context2) {
        this.context = context2;
        LayoutInflater layoutInflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception from inflation or view lookup is swallowed, so fields assigned before the
        // failure keep their values and later ones stay null.
        try {
            layoutInflater.inflate(R.layout.lib_cleaner_widget_sidebar_base, this);
            View fastCleanView = findViewById(R.id.part_fastclean);
            this.usedMemText = (TextView) findViewById(R.id.used_mem);
            this.lastMemText = (TextView) findViewById(R.id.last_mem);
            WindowManager windowManager = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            if (display != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                Resources resources = getResources();
                DisplayMetrics resDisplayMetrics = resources.getDisplayMetrics();
                LinearLayout mainFrameLayout = (LinearLayout) findViewById(R.id.main_frame);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainFrameLayout.getLayoutParams();
                // Same rule as the battery card: (screen width - (5 icon sizes + 21dp)) / 10 is
                // added to each side. For example, a 1080px screen with 144px icons and 63px for
                // 21dp gives 29 px per side.
                int margins = (int) ((displayMetrics.widthPixels - (resources.getDimensionPixelSize(R.dimen.sidebar_app_icon_size) * 5 + AppConfig.dpToPx(21.0f, resDisplayMetrics))) / 10.0f);
                layoutParams.setMargins(layoutParams.leftMargin + margins, layoutParams.topMargin, layoutParams.rightMargin + margins, layoutParams.bottomMargin);
                mainFrameLayout.setLayoutParams(layoutParams);
            }
            ProgressBar progressBar2 = (ProgressBar) findViewById(R.id.memory_progress);
            this.progressBar = progressBar2;
            progressBar2.setOnClickListener(new ViewClickDelegate(fastCleanView, 0));
            fastCleanView.setOnClickListener(new ClickRouter(this, 0));
        } catch (Exception e) {
        }
    }

    public static String formatSize(long number) {
        // Below 1024 bytes the raw count is printed with the suffix byte, for example 500byte.
        if (number < 1024) {
            return number + "byte";
        } else if (number < 1048576) {
            // Shifting right by 10 drops the remainder before formatting, so the decimals are
            // always .00: 1536 gives 1.00KB.
            return new DecimalFormat("####.00").format((float) (number >> 10)) + "KB";
        } else {
            // Everything from 1 MiB up is shown in GB with one decimal: 536870912 bytes gives 0.5
            // GB.
            return new DecimalFormat("###0.0").format(((double) number) / 1024.0d / 1024.0d / 1024.0d) + " GB";
        }
    }
}
