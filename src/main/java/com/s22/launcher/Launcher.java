package com.s22.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The home screen activity: the start of the program.
 */
public class Launcher extends Activity implements MarkerInterface, android.view.View.OnClickListener {

    public FrameLayout launcherView;
    public boolean contentViewSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcherView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.launcher, null);
        setupViews();
        setContentView(launcherView);
        contentViewSet = true;
    }

    /**
     * The chosen phone and messaging apps, each a ';'-separated component string (package first);
     * the notification listener credits system phone and SMS notifications to them.
     */
    public static String primaryPhoneApp;
    public static String secondaryPhoneApp;
    public static String primarySmsApp;
    public static String secondarySmsApp;

    /** The wallpaper drawable last taken for blurred backgrounds; null until one is taken. */
    public static android.graphics.drawable.BitmapDrawable cachedDrawable;
    // Home screen: the drag layer, the workspace pages and their page indicator.
    public DragLayer dragLayer;
    public Workspace workspace;
    public DragController dragController;

    /** Finds the home-screen views in the inflated layout and joins them. */
    public void setupViews() {
        dragLayer = (DragLayer) launcherView.findViewById(R.id.drag_layer);
        dragLayer.setup(this);
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        workspace.mLauncher = this;
        dragController = new DragController(this);
        dragController.addDropTarget(workspace);
        workspace.setPageIndicator((com.s22.draggablegridviewpager.PageIndicator) dragLayer.findViewById(R.id.page_indicator));
        if (workspace.getPageCount() == 0) {
            workspace.insertNewWorkspaceScreen(0L);
        }
    }

    /** Back leaves edit mode, else returns the home screen to the default page. */
    @Override
    public void onBackPressed() {
        if (workspace == null) {
            return;
        }
        if (workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(true);
        } else {
            workspace.moveToDefaultScreen(true);
        }
    }

    /** Home pressed while the home screen is shown returns to the default page. */
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (android.content.Intent.ACTION_MAIN.equals(intent.getAction()) && workspace != null) {
            workspace.moveToDefaultScreen(true);
        }
    }

    /** A tap on a home-screen icon starts what its item names. */
    @Override
    public void onClick(android.view.View v) {
        Object tag = v.getTag();
        if (tag instanceof com.gardera.launcher.model.data.ItemInfo) {
            com.gardera.launcher.model.data.ItemInfo info = (com.gardera.launcher.model.data.ItemInfo) tag;
            android.content.Intent intent = info.getIntent();
            if (intent != null) {
                startActivitySafely(v, intent, info);
            }
        }
    }

    /** Starts {@code intent} in a new task; false, with a notice, when nothing can open it. */
    public boolean startActivitySafely(android.view.View v, android.content.Intent intent, Object tag) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException | SecurityException e) {
            android.widget.Toast.makeText(this, R.string.activity_not_found, android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
