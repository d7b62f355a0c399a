/*
 * Builds the tutorial overlay for the launcher. The constructor inflates teaching_view into this
 * layout, caches its child views, creates the start step and wires the start, close and help
 * buttons to TeachingClickHandler codes 0, 1 and 2. The other step runnables and the animators are
 * public fields, left null here and set later. showTip switches the overlay from the guide to a
 * single text hint. dismiss ends the run by cancelling the animators, removing the stored
 * runnables from this view and detaching it.
 */
package com.s22.blurfilter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.teaching.TeachingClickHandler;
import app.launcher.teaching.TeachingStepTask;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

/**
 * The first-run tutorial laid over the home screen. Its intro card starts the steps
 * (TeachingStepTask 2 schedules the rest) or closes it; each step posts itself on this view, so
 * dismissing the view drops the steps still waiting.
 */
public class TeachingView extends RelativeLayout {
    /**
     * Both fields hold the same Launcher passed to the constructor.
     */
    public final Launcher launcher;
    public final Launcher host;
    public final WindowManager windowManager;

    public final View tipBackground;
    public final View guideContainer;
    public final View gestureLayer;
    public final ImageView gestureImage;
    public final ImageView drawerImage;
    public final ImageView sidebarImage;
    public final ImageView editModeImage;
    public final ImageView longClickImage;
    public final ImageView hintImage;
    public final ImageView handImage;
    public final ImageView arrowImage;
    public final View lineView;
    public final View trailView;
    public final View pointerView;
    public final View guideView;
    public final TextView titleView;
    public final View guideTipView;
    public final View tipView;
    public final View closeView;
    public final TextView tipPanel;

    public ObjectAnimator gestureAnimator;
    public ObjectAnimator drawerAnimator;
    public Animation longClickAnimation;

    public final Runnable startTask;
    public Runnable editModeTask;
    public Runnable sidebarTask;
    public Runnable sidebarTipTask;
    public Runnable drawerTask;
    public Runnable drawerTipTask;
    public Runnable openDrawerTask;
    public Runnable closeDrawerTask;

    public boolean dismissed;
    public boolean showing;

    public TeachingView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        this.host = launcher;
        this.windowManager = (WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE);
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and the lookups below search this view's own tree.
        LayoutInflater.from(launcher).inflate(R.layout.teaching_view, this, true);
        tipBackground = findViewById(R.id.teaching_tip_background);
        guideContainer = findViewById(R.id.teaching_guide_container);
        gestureLayer = findViewById(R.id.teaching_gesture_layer);
        gestureImage = findViewById(R.id.teaching_gesture_image);
        drawerImage = findViewById(R.id.teaching_drawer_image);
        sidebarImage = findViewById(R.id.teaching_sidebar_image);
        editModeImage = findViewById(R.id.teaching_edit_mode_image);
        longClickImage = findViewById(R.id.teaching_long_click_image);
        hintImage = findViewById(R.id.teaching_hint_image);
        handImage = findViewById(R.id.teaching_hand_image);
        arrowImage = findViewById(R.id.teaching_arrow_image);
        lineView = findViewById(R.id.teaching_line);
        trailView = findViewById(R.id.teaching_trail);
        pointerView = findViewById(R.id.teaching_pointer);
        guideView = findViewById(R.id.teaching_guide);
        titleView = findViewById(R.id.teaching_title);
        guideTipView = findViewById(R.id.teaching_guide_tip);
        tipView = findViewById(R.id.teaching_tip);
        closeView = findViewById(R.id.teaching_close);
        tipPanel = findViewById(R.id.teaching_tip_panel);

        // The only step created here; the rest stay null until assigned, which is why dismiss
        // skips null entries.
        startTask = new TeachingStepTask(this, 2);
        // Each button gets its own handler code: 0 for start, 1 for close, 2 for help.
        findViewById(R.id.teaching_start).setOnClickListener(new TeachingClickHandler(this, 0));
        closeView.setOnClickListener(new TeachingClickHandler(this, 1));
        findViewById(R.id.teaching_help).setOnClickListener(new TeachingClickHandler(this, 2));
        // Marked as showing from construction, before it is attached anywhere.
        showing = true;
    }

    /** Shows one step's hint in the tip panel over the dimmed screen, before its demo runs. */
    public void showTip(int textResId) {
        // The guide and gesture layer are hidden so that only the hint and its background remain
        // on screen.
        guideView.setVisibility(View.GONE);
        gestureLayer.setVisibility(View.GONE);
        tipPanel.setText(textResId);
        tipPanel.setVisibility(View.VISIBLE);
        tipBackground.setVisibility(View.VISIBLE);
    }

    /** Ends the tutorial: stops its animations, drops the waiting steps and leaves the screen. */
    public void dismiss() {
        // The flags change first, and the launcher-wide isTeaching is cleared, before any cleanup
        // runs.
        dismissed = true;
        showing = false;
        Launcher.isTeaching = false;
        // Each animator is cancelled only if it was ever created, since all three start out null.
        if (gestureAnimator != null) {
            gestureAnimator.cancel();
        }
        if (drawerAnimator != null) {
            drawerAnimator.cancel();
        }
        if (longClickAnimation != null) {
            longClickAnimation.cancel();
        }
        // Every step field is collected, whether or not it is queued; removing one that was never
        // posted has no effect.
        Runnable[] tasks = {startTask, editModeTask, sidebarTask, sidebarTipTask, drawerTask, drawerTipTask, openDrawerTask, closeDrawerTask};
        for (Runnable task : tasks) {
            if (task != null) {
                removeCallbacks(task);
            }
        }
        // The view leaves its parent only if it has a ViewGroup parent; when it is detached, the
        // flags and queued steps are still cleared.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
