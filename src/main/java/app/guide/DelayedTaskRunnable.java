/*
 * Runs one of many deferred UI and app actions, chosen by taskType, usually posted to a handler so
 * it executes later on that handler's thread. Each type expects a specific class for target and
 * casts it without checks, so the caller must pair type and target correctly. Types 10 and 11 work
 * together: 11 starts a WallpaperLoadTask on the store activity and posts type 10, wrapping
 * itself, as a ten-second timeout. That timeout cancels the task, dismisses the loading dialog and
 * shows a network failure toast. Types without a case, such as 3, 6 and 7, reach the default
 * branch, which expands the status bar.
 */
package app.guide;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.net.AppUtils;
import app.iconpack2.DragFlingAnimator;
import app.launcher.teaching.TeachingStepTask;
import app.popup.SwitchAnimatorListener;
import app.sidebar.DelayedViewUpdater;
import app.task.BackgroundTask;
import app.theme.tabs.ThemeTabFragment;
import app.wallpaper.WallpaperLoadTask;

import ads.AdEventCallback;
import ads.BillingHandler;

import com.android.billingclient.api.AdProvider;
import com.midelor.launcherguide.GuideSetDefaultView;
import com.s22.blurfilter.TeachingView;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherHandler;
import com.s22.launcher.Workspace;
import com.s22.switchwidget.util.DraggableGridView;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.DorvirixPreview;
import com.evmeria.store.dorvirixStoreMain;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.behavior.AdCallback;
import app.anim2.AnimatedIconDrawable;
import app.ui2.GridViewHolder;
import wallpaper.WallpaperGLView;
import wallpaper.WallpaperRenderer;

public final class DelayedTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public DelayedTaskRunnable(Object object, int type) {
        taskType = type;
        target = object;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
            {
                final GuideSetDefaultView view = (GuideSetDefaultView) ((SwitchAnimatorListener) target).target;
                // Replays the pointer animation only while repeatCount is nonzero. Each run
                // consumes one count, so with a count of 3 only the next three runs start the
                // animation.
                if (view.repeatCount != 0) {
                    final AnimatorSet animatorSet = view.pointerAnimator;
                    if (animatorSet != null) animatorSet.start();

                    view.repeatCount--;
                }
            }
            return;
            case 1:
            {
                final DraggableGridView dgv = (DraggableGridView) ((GridViewHolder) target).target;
                int i;
                // Clears animations on every child except the last two, then starts one shared
                // wobble animation on all children, including those two.
                for (i = 0; i < dgv.children.size() - 2; i++)
                    dgv.getChildAt(i).clearAnimation();
                RotateAnimation wiggleAnim = DraggableGridView.createWobbleAnimation();
                for (i = 0; i < dgv.children.size(); i++)
                    dgv.getChildAt(i).startAnimation(wiggleAnim);
                dgv.enlargeDraggedChild();
            }
            return;
            case 2:
            {
                final Fragment fragment = (ThemeTabFragment) target;

                // getActivity returns null once the fragment is detached, and in that case nothing
                // happens.
                if(fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                    MobclickAgent.onKillProcess(fragment.getActivity());
                    // Finishes the activity, reports the process kill to the analytics SDK, then
                    // kills this process outright, so nothing after this line runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            return;
            case 4:
            {
                final WallpaperRenderer scene3dRenderer = (WallpaperRenderer) target;
                // Copies the target tilt into the current tilt in one step, then asks the GL view
                // to render a single new frame.
                scene3dRenderer.currentTiltX = 0.0F + scene3dRenderer.tiltX;
                scene3dRenderer.currentTiltY = 0.0F + scene3dRenderer.tiltY;
                ((WallpaperGLView) scene3dRenderer.surfaceView).requestRender();
            }
            return;
            case 5:
            {
                final AnimatedIconDrawable anim = (AnimatedIconDrawable) target;
                // Computes elapsed time over duration, clamped to 1. For example, with a start of
                // 1000 ms and a duration of 300, at 1150 ms t is 0.5, and the interpolated value
                // goes to morphTo.
                float step = SystemClock.uptimeMillis() - anim.startTime;
                float t = Math.min(1.0f, step / anim.duration);

                // When t equals 1 the morph lands exactly on its end and running is cleared, which
                // stops the rescheduling below.
                if (t == 1.0f) {
                    anim.morphTo(1, anim.toIndex);
                    anim.running = false;
                } else {
                    anim.morphTo(anim.interpolator.getInterpolation(t), anim.toIndex);
                }
                // Schedules the next frame about 16 ms later, roughly 60 frames a second, through
                // the drawable's own scheduler.
                if (anim.running)
                    anim.scheduleSelf(anim.invalidateRunnable, SystemClock.uptimeMillis() + 16L);
            }
            return;
            case 8:
                ((DorvirixPreview) ((LauncherHandler) target).owner).backgroundImage.setVisibility(View.GONE);
                return;
            case 9:
                ((DorvirixPreview) target).backgroundImage.setVisibility(View.GONE);
                return;
            case 10:
            {
                // Here target is the type 11 runnable that posted this timeout, and that
                // runnable's target is the activity.
                final dorvirixStoreMain activity = (dorvirixStoreMain) ((DelayedTaskRunnable) target).target;

                // Cancels the task only if it is still running and not already cancelled;
                // cancel(true) allows interrupting its worker thread.
                if (activity.loadTask != null && !activity.loadTask.isCancelled() && activity.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.loadTask.cancel(true);
                }
                if (activity.loadingDialog != null) {
                    Dialog dialog = (AlertDialog) activity.loadingDialog.holder;
                    if (dialog != null && dialog.isShowing()) {
                        dorvirixStoreMain.dismissLoadingDialog(activity);
                    }
                }
                Toast toast = Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_LONG);
                // Applies the toast patch only on API levels 24 and 25.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    AppUtils.patchToast(toast);
                }
                toast.show();
            }
            return;
            case 11:
            {
                final dorvirixStoreMain activity = (dorvirixStoreMain) target;

                // Arms the ten-second timeout before starting the load, passing this runnable so
                // type 10 can reach the activity.
                activity.handler.postDelayed(new DelayedTaskRunnable(this, 10), 10000);

                LauncherHandler handler = activity.handler;
                WallpaperLoadTask task = new WallpaperLoadTask();
                task.data = handler;
                // The task holds the activity weakly, so a pending load does not keep a finished
                // activity in memory.
                task.target = new WeakReference<>(activity);
                activity.loadTask = task;
                task.execute();
            }
            return;
            case 12:
                ((BillingHandler) target).preload(AdProvider.appContext);
                return;
            case 13:
                ((AdEventCallback) target).manager.preload(AdProvider.appContext);
                return;
            case 14:
                ((AdEventCallback) target).manager.preload(AdProvider.appContext);
                return;
            case 15:
                ((Workspace) target).exitOverviewMode(true);
                return;
            case 16:
            {
                final DelayedViewUpdater manager = (DelayedViewUpdater) target;
                // Shows the sliding menu's content only if the updater is still marked visible.
                if (manager.visible) {
                    ((TeachingView) manager.view).launcher.slidingMenuHelper.menu.showContent(true);
                }
            }
            return;
            case 17:
            {
                TeachingView owner = ((TeachingStepTask) target).owner;
                Launcher launcher = owner.launcher;
                // Restores the tip and guide views, hides the close view and resets the title, but
                // only while the launcher is in teaching mode; otherwise nothing changes.
                if (Launcher.isTeaching) {
                    if (owner.tipView != null) {
                        owner.tipView.setVisibility(View.VISIBLE);
                    }
                    if (owner.guideView != null) {
                        owner.guideView.setVisibility(View.VISIBLE);
                    }
                    if (owner.closeView != null) {
                        owner.closeView.setVisibility(View.GONE);
                    }
                    if (owner.titleView != null) {
                        owner.titleView.setText(R.string.desktop_user_guide);
                    }
                    owner.showing = false;
                }
            }
            return;
            case 18:
                ((Launcher) (Activity) ((BackgroundTask) ((AdCallback) target).target).third).runPendingAction();
                return;
            case 19:
            {
                DragFlingAnimator dragger = (DragFlingAnimator) target;
                // Leaves spring-loaded drag mode before reporting the accepted drop to the drop
                // target.
                dragger.launcher.exitSpringLoadedDragMode();
                dragger.dropTarget.onDropAccepted(dragger.dragItem);
            }
            return;
            default:
            {
                final Launcher launcher = (Launcher) target;

                // StatusBarManager is a hidden platform class, so it is loaded by name and its
                // expand method is called by reflection. Any failure is only printed.
                Object statusBarManager = launcher.getSystemService("statusbar");
                try {
                    Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                    if (statusBarManager != null) {
                        // Sets the request code only when the service exists, before attempting
                        // the expand call.
                        launcher.statusBarRequestCode = 1008;
                        final Method expand = statusBarManagerClass.getDeclaredMethod("expand");
                        expand.invoke(statusBarManager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
