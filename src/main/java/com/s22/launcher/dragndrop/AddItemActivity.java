/*
 * Shows a confirmation screen for a pin request that another app sends through LauncherApps, and
 * places the item when the user confirms. onCreate reads the PinItemRequest from the launching
 * intent and finishes at once if it is absent; otherwise it inflates the layout and, for shortcut
 * requests, fills the preview cell with the shortcut's label, a 1x1 size text and its icon.
 * onPlaceAutomaticallyClick queues an install task in shared preferences, flushes the install
 * queue, then accepts the request and closes. Every handler after onCreate relies on pinRequest
 * and widgetCell having been set there.
 */
package com.s22.launcher.dragndrop;

import app.core.TaskHolder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import compat.UserHandleCompat;
import app.loadingicon.FastBitmapDrawable;
import app.loadingicon.RequestLayoutView;
import app.shortcut.intent.ShortcutWrapper;
import app.ui.layout.AppConfig;

import com.s22.launcher.AppGridConfig;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.InstallShortcutReceiver;
import com.s22.launcher.PagedViewWidget;
import com.s22.launcher.ShortcutInstallTask;
import com.s22.launcher.ShortcutQueryHelper;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * PinItemRequest and its extra exist only from API 26, which this annotation targets.
 */
@TargetApi(Build.VERSION_CODES.O)
public class AddItemActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnTouchListener {

    /** Key of the widget id in the saved instance state */
    private static final String STATE_WIDGET_ID = "state.widget.id";

    /** Request code handled in onActivityResult */
    private static final int REQUEST_BIND_WIDGET = 1;

    /**
     * View-local coordinates of the latest touch on the preview cell, overwritten by onTouch on
     * every event.
     */
    public final PointF touchPoint = new PointF();

    public PagedViewWidget widgetCell;
    /**
     * Stays 0 unless a saved state restores it; it round-trips through onSaveInstanceState and
     * onRestoreInstanceState.
     */
    public int widgetId;
    /**
     * Null until onCreate; when the intent carries no request the activity finishes before any
     * view or listener is set up.
     */
    public LauncherApps.PinItemRequest pinRequest;

    /**
     * Closes without calling accept, so the pin request is left unaccepted.
     */
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // The instanceof test turns both a missing extra and a parcelable of another type into
        // null.
        Parcelable request = getIntent().getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        pinRequest = request instanceof LauncherApps.PinItemRequest
                ? (LauncherApps.PinItemRequest) request
                : null;

        if (pinRequest == null) {
            finish();
            return;
        }

        setContentView(R.layout.add_item_confirmation_activity);
        AppConfig.installInsetsListener(getWindow().getDecorView());
        widgetCell = findViewById(R.id.widget_cell);

        // Only shortcut requests get a preview; other request types keep the layout's default
        // contents.
        if (pinRequest.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            ShortcutInfo si = pinRequest.getShortcutInfo();
            final String pkg = si.getPackage();
            final ComponentName cn = new ComponentName(pkg, "pinned-shortcut");
            ShortcutQueryHelper.getShortcutUserHandle(si);
            final ShortcutInfo shortcutInfo = pinRequest.getShortcutInfo();

            AppContextHolder profile = AppContextHolder.getInstance(this);
            AppGridConfig grid = profile.profileManager.profile;

            if (pinRequest.getShortcutInfo() != null) {
                // Update the widget view.
                ImageView iconView = (ImageView)
                        widgetCell.findViewById(R.id.widget_preview);
                // Caps the preview at one grid cell's width.
                iconView.setMaxWidth(grid.cellSize);
                ((TextView) widgetCell.findViewById(R.id.widget_name)).setText(
                        pinRequest.getShortcutInfo()
                                .getShortLabel());
                TextView dims = widgetCell.findViewById(R.id.widget_dims);
                // The size label is optional in the layout; a pinned shortcut always reports 1 by
                // 1 through the format string.
                if (dims != null) {
                    dims.setText(
                            getString(R.string.widget_dims_format, 1, 1));
                }

                // Load the preview image if possible
                Drawable d = ((LauncherApps) RequestLayoutView.from(this))
                        .getShortcutIconDrawable(shortcutInfo,
                                grid.densityDpi);
                // A null icon from LauncherApps falls back to the default bitmap for the current
                // user, so the preview is never empty.
                if (d == null) {
                    // Fallback
                    d = new FastBitmapDrawable(
                            profile.iconProvider.getDefaultBitmap(
                                    UserHandleCompat.myUserHandle()), 0, false);
                }
                iconView.setImageDrawable(d);
            }
        }

        // Listeners go on the cell only after a valid request has been read, because early return
        // skips these lines.
        widgetCell.setOnTouchListener(this);
        widgetCell.setOnLongClickListener(this);
    }

    /**
     * Saves the widget id before the activity gets destroyed
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_WIDGET_ID, widgetId);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Passing the current value as default keeps it unchanged when the bundle lacks the key.
        widgetId = savedInstanceState.getInt(STATE_WIDGET_ID, widgetId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BIND_WIDGET) {
            if (data != null) {
                data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            }
            if (resultCode != Activity.RESULT_OK) {
                throw null;
            }
            return;
        }
        // Any request code other than REQUEST_BIND_WIDGET goes to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        // Returning false leaves the event unconsumed, so long-click detection on the cell still
        // runs.
        return false;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void onPlaceAutomaticallyClick(View view) {
        // Non-shortcut requests do nothing here and the activity stays open.
        if (pinRequest.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            ShortcutInfo shortcutInfo = pinRequest.getShortcutInfo();

            ShortcutWrapper wrapper = new ShortcutWrapper(shortcutInfo);

            // Queue the shortcut and let the receiver process the pending installs
            ShortcutInstallTask task = new ShortcutInstallTask(wrapper, this);
            // The task must be stored before the flush so that the flush finds it in the queue.
            InstallShortcutReceiver.saveInstallAction(getSharedPreferences("com.s22.launcher.prefs", Context.MODE_PRIVATE), task);
            InstallShortcutReceiver.flushInstallQueue(this);


            LauncherApps.PinItemRequest request = pinRequest;
            // Accepting after the queue is flushed tells the requesting app the pin succeeded;
            // finish then closes the screen.
            request.accept();
            finish();
        }
    }
}
