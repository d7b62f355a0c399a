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
import com.s22.slidingmenu.lib.SlidingMenu;
import com.s22.switchwidget.util.DraggableGridView;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.DorvirixPreview;
import com.evmeria.store.dorvirixStoreMain;
import com.umeng.analytics.MobclickAgent;
import com.dalnorio.lib.randomwallpaper.RandomWallpaperWidgetView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.behavior.AdCallback;
import app.anim2.AnimatedIconDrawable;
import drawable.MotionDrawable;
import drawable.PulseDrawable;
import app.ui2.GridViewHolder;
import wallpaper.GLSurfaceWrapper;
import wallpaper.WallpaperRenderer;

/**
 * One Runnable class serves many unrelated delayed jobs; taskType picks the job and target has to
 * be the type that job casts to, or run throws ClassCastException.
 */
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
                // Each run starts the pointer animation once and uses up one repeat. At zero it
                // does nothing more.
                if (view.repeatCount != 0) {
                    final AnimatorSet animatorSet = view.pointerAnimator;
                    if (animatorSet != null) animatorSet.start();

                    view.repeatCount--;
                }
            }
            return;
            case 1:
            {
                final DraggableGridView dgv = (DraggableGridView) ((GridViewHolder) target).gridView;
                int i;
                // Clearing stops two children short of the item count, but the restart covers all
                // of them; getChildAt returns null and throws if there are fewer children than
                // items.
                for (i = 0; i < dgv.items.size() - 2; i++)
                    dgv.getChildAt(i).clearAnimation();
                RotateAnimation wiggleAnim = DraggableGridView.createWiggleAnimation();
                for (i = 0; i < dgv.items.size(); i++)
                    dgv.getChildAt(i).startAnimation(wiggleAnim);
                dgv.refreshItems();
            }
            return;
            case 2:
            {
                final Fragment fragment = (ThemeTabFragment) target;

                if(fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                    MobclickAgent.onKillProcess(fragment.getActivity());
                    // The whole process is killed right after the activity is finished and
                    // analytics is flushed, so nothing after this runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            return;
            case 3:
            {
                final RandomWallpaperWidgetView view = (RandomWallpaperWidgetView) target;
                // Runs only if the change is still pending. It cancels an unfinished task and
                // broadcasts the failure, restricted to this package.
                if (view.awaitingChange) {
                    view.awaitingChange = false;
                    if (view.changeTask != null && !view.changeTask.finished) {
                        view.changeTask.cancelled = true;
                        Context context = view.getContext();
                        Intent intent = new Intent("CHANGE_WALLPAPER_FAILED_NETWORK");
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                        view.changeTask = null;
                    }
                }
            }
            return;
            case 4:
            {
                final WallpaperRenderer scene3dRenderer = (WallpaperRenderer) target;
                scene3dRenderer.parallaxX = 0.0F + scene3dRenderer.tiltX;
                scene3dRenderer.parallaxY = 0.0F + scene3dRenderer.tiltY;
                ((GLSurfaceWrapper) scene3dRenderer.renderCallback).requestRender();
            }
            return;
            case 5:
            {
                final AnimatedIconDrawable anim = (AnimatedIconDrawable) target;
                // Frames are rescheduled about every 16 ms until the fraction reaches 1. Example:
                // 150 ms into a 300 ms run gives t = 0.5.
                float step = SystemClock.uptimeMillis() - anim.startTime;
                float t = Math.min(1.0f, step / anim.duration);

                // The last frame uses exactly 1, not the interpolated value, so the end state is
                // exact.
                if (t == 1.0f) {
                    anim.applyProgress(1, anim.state);
                    anim.running = false;
                } else {
                    anim.applyProgress(anim.interpolator.getInterpolation(t), anim.state);
                }
                if (anim.running)
                    anim.scheduleSelf(anim.updater, SystemClock.uptimeMillis() + 16L);
            }
            return;
            case 6:
            {
                final PulseDrawable drawable = (PulseDrawable) target;

                float elapsed = SystemClock.uptimeMillis() - drawable.startTime;
                drawable.progress = Math.min(1.0f, elapsed / drawable.duration);
                if (drawable.progress == 1.0f) {
                    drawable.running = false;
                }
                if (drawable.running) {
                    drawable.scheduleSelf(drawable.updater, SystemClock.uptimeMillis() + 16);
                }
                drawable.invalidateSelf();
            }
            return;
            case 7:
            {
                final MotionDrawable drawable = (MotionDrawable) target;
                final int currentState = drawable.state;
                final DelayedTaskRunnable r = drawable.frameRunnable;

                // States -1 and 0 run the alpha and translate phase, state 1 runs the scale-only
                // phase, and every other state does nothing.
                if (currentState != -1 && currentState != 0) {
                    if (currentState == 1) {
                        float scaleInter = Math.min(1.0f,
                                (float) (SystemClock.uptimeMillis() - drawable.stateStartTime) / drawable.scaleDuration);
                        final PointF center = drawable.center;

                        // pendingState 4 runs the exit curve. Otherwise the enter curve runs and,
                        // once done, moves to state 2 or collapses to state 4.
                        if (drawable.pendingState != 4) {
                            drawable.updateCircle(center.x, center.y,
                                    drawable.enterInterpolator.getInterpolation(scaleInter) * drawable.radius);
                            if (scaleInter == 1.0f) {
                                drawable.stateStartTime = SystemClock.uptimeMillis();
                                if (drawable.pendingState == 1) {
                                    drawable.changeState(2);
                                } else {
                                    drawable.updateCircle(center.x, center.y, 0.0F);
                                    drawable.changeState(4);
                                }
                            }
                        } else {
                            drawable.updateCircle(center.x, center.y,
                                    drawable.exitInterpolator.getInterpolation(scaleInter) * drawable.radius);
                            if (scaleInter == 1.0f) {
                                drawable.changeState(0);
                            }
                        }
                        if (drawable.isRunning()) {
                            drawable.scheduleSelf(r, SystemClock.uptimeMillis() + 16);
                        }
                        drawable.invalidateSelf();
                    }
                } else {
                    final PointF center = drawable.center;
                    final int scaleDuration = drawable.scaleDuration;
                    final int baseColor = drawable.color;
                    final int fadeDuration = drawable.fadeDuration;

                    if (drawable.pendingState != 4) {
                        float alphaInter = Math.min(1.0f,
                                (float) (SystemClock.uptimeMillis() - drawable.stateStartTime) / fadeDuration);
                        TimeInterpolator enter = drawable.enterInterpolator;
                        drawable.alphaFraction = enter.getInterpolation(alphaInter) * Color.alpha(baseColor) / 255.0F;
                        float translateInter = Math.min(1.0f,
                                (float) (SystemClock.uptimeMillis() - drawable.stateStartTime) / scaleDuration);
                        drawable.progress = enter.getInterpolation(translateInter);

                        drawable.updateCircle(center.x, center.y, enter.getInterpolation(translateInter) * drawable.radius);
                        // The next state starts only after both alpha and translate are done, and
                        // the clock is reset so that state times from zero.
                        if (alphaInter == 1.0f && translateInter == 1.0f) {
                            drawable.stateStartTime = SystemClock.uptimeMillis();
                            // Both translate and alpha are done - process next state.
                            drawable.changeState(drawable.pendingState != 1 ? 4 : 2);
                        }
                    } else {
                        float alphaInter = Math.min(1.0f,
                                (float) (SystemClock.uptimeMillis() - drawable.stateStartTime) / fadeDuration);
                        TimeInterpolator exit = drawable.exitInterpolator;
                        drawable.alphaFraction = (1.0F - exit.getInterpolation(alphaInter)) * Color.alpha(baseColor) / 255.0F;
                        float translateInter = Math.min(1.0f,
                                (float) (SystemClock.uptimeMillis() - drawable.stateStartTime) / scaleDuration);
                        drawable.progress = 1.0F - exit.getInterpolation(translateInter);

                        drawable.updateCircle(center.x, center.y,
                                (exit.getInterpolation(translateInter) * 0.5F + 1.0F) * drawable.radius);
                        if (alphaInter == 1.0f && translateInter == 1.0f) {
                            drawable.changeState(0);
                        }
                    }
                    if (drawable.isRunning()) {
                        drawable.scheduleSelf(r, SystemClock.uptimeMillis() + 16);
                    }
                    drawable.invalidateSelf();
                }
            }
            return;
            case 8:
                ((DorvirixPreview) ((LauncherHandler) target).owner).loadingView.setVisibility(View.GONE);
                return;
            case 9:
                ((DorvirixPreview) target).loadingView.setVisibility(View.GONE);
                return;
            case 10:
            {
                final dorvirixStoreMain activity = (dorvirixStoreMain) ((DelayedTaskRunnable) target).target;

                // Runs 10 s after case 11 as a timeout: it stops a load still in progress, closes
                // the dialog, and shows a network-failure toast.
                if (activity.loadTask != null && !activity.loadTask.isCancelled() && activity.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.loadTask.cancel(true);
                }
                if (activity.dialogHolder != null) {
                    Dialog dialog = (AlertDialog) activity.dialogHolder.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        dorvirixStoreMain.dismissDialog(activity);
                    }
                }
                Toast toast = Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_LONG);
                // The toast is patched only on API 24 and 25.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    AppUtils.patchToast(toast);
                }
                toast.show();
            }
            return;
            case 11:
            {
                final dorvirixStoreMain activity = (dorvirixStoreMain) target;

                // The timeout wraps this runnable, so case 10 reads the activity from this.target.
                activity.handler.postDelayed(new DelayedTaskRunnable(this, 10), 10000);

                LauncherHandler handler = activity.handler;
                WallpaperLoadTask task = new WallpaperLoadTask();
                task.handler = handler;
                // The task keeps only a weak reference, so it does not keep the activity alive.
                task.activityRef = new WeakReference<>(activity);
                activity.loadTask = task;
                task.execute();
            }
            return;
            case 12:
                ((BillingHandler) target).onBillingResult(AdProvider.appContext);
                return;
            case 13:
                ((AdEventCallback) target).billingHandler.onBillingResult(AdProvider.appContext);
                return;
            case 14:
                ((AdEventCallback) target).billingHandler.onBillingResult(AdProvider.appContext);
                return;
            case 15:
                ((Workspace) target).exitOverviewMode(true);
                return;
            case 16:
            {
                final DelayedViewUpdater manager = (DelayedViewUpdater) target;
                if (manager.active) {
                    ((SlidingMenu) ((TeachingView) manager.teachingView).launcher.menuHolder.menu).showContent(true);
                }
            }
            return;
            case 17:
            {
                TeachingView owner = ((TeachingStepTask) target).owner;
                Launcher launcher = owner.launcher;
                // The guide views are reset only while teaching mode is on.
                if (Launcher.sTeachingMode) {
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
                ((Launcher) (Activity) ((BackgroundTask) ((AdCallback) target).payload).third).runPendingAction();
                return;
            case 19:
            {
                DragFlingAnimator dragger = (DragFlingAnimator) target;
                // The drag ends before the item is dropped on its target.
                dragger.launcher.endDrag(true);
                dragger.dropTarget.onDrop(dragger.dragItem);
            }
            return;
            default:
            {
                final Launcher launcher = (Launcher) target;

                // The status bar is expanded through reflection on a hidden framework class. Any
                // failure is printed and ignored, and the request code is set only when the
                // service exists.
                Object statusBarManager = launcher.getSystemService("statusbar");
                try {
                    Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                    if (statusBarManager != null) {
                        launcher.pendingRequestCode = 1008;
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
