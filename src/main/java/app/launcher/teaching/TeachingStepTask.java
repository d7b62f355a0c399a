/*
 * Runs one stage of the timed teaching walkthrough on a TeachingView, chosen by the step number.
 * Stages chain by posting other TeachingStepTask instances on the owner with delays and by storing
 * them in owner fields for later stages to post. Step 2 queues three tip-then-demo pairs: edit
 * mode at once, sidebar at 9.6 s and app drawer at 17.2 s. Every stage checks Launcher.isTeaching
 * before acting, so ending teaching stops the chain at its next step.
 */
package app.launcher.teaching;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.anim.TeachingViewAnimationListener;
import app.guide.DelayedTaskRunnable;
import app.sidebar.DelayedViewUpdater;
import app.weather.DispatchRunnable2;

import com.s22.blurfilter.TeachingView;
import com.s22.launcher.ExpEaseOutInterpolator;
import com.s22.launcher.Launcher;
import com.s22.launcher.PageUpdateTask;
import com.s22launcher.galaxy.launcher.R;

public final class TeachingStepTask implements Runnable {
    private final int step;
	public final TeachingView owner;

	public TeachingStepTask(TeachingView view,int	step) {
		this.step = step;
		this.owner = view;
	}

	@Override
	public void run() {
        final TeachingView owner = this.owner;
        switch (step) {
            case 0:
            	// 延时最后一步
            	if (Launcher.isTeaching) {
            		// Last stage of the drawer demo: closes the all-apps drawer that step 1
            		// opened, and 2 s later posts a delayed task with code 17 for this task.
            		owner.launcher.closeAppsDrawer(true);
                    owner.postDelayed(new DelayedTaskRunnable(this,17), 2000);
            	}
                break;
            case 1:
            	// 结束试玩
            	if (Launcher.isTeaching) {
            		// Step 1 runs 2 s after the drawer gesture starts; it hides the gesture art,
            		// opens all apps and, 2 s later, posts the step-0 task that step 3 stored in
            		// closeDrawerTask.
            		owner.drawerImage.setVisibility(View.GONE);
                    owner.gestureImage.setVisibility(View.GONE);
            		
            		owner.launcher.showAllApps(true, false);
            		owner.postDelayed(owner.closeDrawerTask,2000);
            	}
            	break;
            case 2:
                // Nothing is scheduled once the overlay is dismissed; any exception while
                // scheduling dismisses it.
                if (owner.dismissed) {
                    break;
                }
                try {
                    // first guide layer
                    if (Launcher.isTeaching) {
                        // Shows the edit-mode tip now and runs its demo (the default branch, step
                        // 7) 2.6 s later.
                        owner.showTip(R.string.user_guide_editmode);
                        owner.editModeTask = new TeachingStepTask(owner, 7);
                        owner.postDelayed(owner.editModeTask, 2600);
                    }

                    if (Launcher.isTeaching) {
                        // Step 5 is only stored here; step 6 shows the sidebar tip at 9.6 s and
                        // posts it 2.6 s after that.
                        owner.sidebarTask = new TeachingStepTask(owner, 5);
                        owner.sidebarTipTask = new TeachingStepTask(owner, 6);
                        owner.postDelayed(owner.sidebarTipTask, 9600);
                    }

                    if (Launcher.isTeaching) {
                        // Likewise step 4 shows the drawer tip at 17.2 s and posts the stored step
                        // 3 2.6 s later.
                        owner.drawerTask = new TeachingStepTask(owner, 3);
                        owner.drawerTipTask = new TeachingStepTask(owner, 4);
                        owner.postDelayed(owner.drawerTipTask, 17200);
                    }
                } catch (Exception e) {
                    owner.dismiss();
                }
                break;
            case 3:
                if (!Launcher.isTeaching) {
                    break;
                }

                owner.tipPanel.setVisibility(View.GONE);

                owner.drawerImage.setVisibility(View.VISIBLE);
                owner.gestureImage.setVisibility(View.VISIBLE);

                DisplayMetrics dm = new DisplayMetrics();
                owner.windowManager.getDefaultDisplay().getMetrics(dm);

                final int heightPixels = dm.heightPixels;

                // Both images start 20 dp right and 80 dp down, then rise together to minus a
                // fifth of the screen height in 2 s; the integer division gives e.g. -384 px for a
                // 1920 px screen.
                owner.gestureImage.setTranslationX(20 * dm.density);
                owner.gestureImage.setTranslationY(80 * dm.density);
                owner.drawerImage.setTranslationX(20 * dm.density);
                owner.drawerImage.setTranslationY(80 * dm.density);

                owner.gestureAnimator = ObjectAnimator.ofFloat(owner.gestureImage,
                        "translationY", 80 * dm.density, -heightPixels / 5);
                owner.gestureAnimator.setDuration(2000);
                owner.gestureAnimator.setInterpolator(new ExpEaseOutInterpolator(100));
                owner.gestureAnimator.start();

                owner.drawerAnimator = ObjectAnimator.ofFloat(owner.drawerImage, "translationY",
                        80 * dm.density, -heightPixels / 5);
                owner.drawerAnimator.setDuration(2000);
                owner.drawerAnimator.setInterpolator(new ExpEaseOutInterpolator(100));
                owner.drawerAnimator.start();

                int DELAY = 50;
                // Forty runnables at 50 ms spacing, from 50 to 2000 ms, span the same 2 s as the
                // rise animation.
                for (int i = 0; i < 40; i++) {
                    owner.postDelayed(new DispatchRunnable2(owner, 16, dm, false), DELAY);
                    DELAY += 50;
                }

                // Stored on the owner because step 1 posts closeDrawerTask itself; openDrawerTask
                // fires when the 2 s rise ends.
                owner.closeDrawerTask = new TeachingStepTask(owner, 0);
                owner.openDrawerTask = new TeachingStepTask(owner, 1);
                owner.postDelayed(owner.openDrawerTask, 2000);

                break;
            case 4:
                if (Launcher.isTeaching) {
                    owner.showTip(R.string.user_guide_drawer);
                    owner.postDelayed(owner.drawerTask, 2600);
                }
                break;
            case 5:
                if (!Launcher.isTeaching) {
                    break;
                }

                if (owner.tipPanel != null) {
                    owner.tipPanel.setVisibility(View.GONE);
                }
                if (owner.tipBackground != null) {
                    owner.tipBackground.setVisibility(View.GONE);
                }
                if (owner.gestureImage != null) {
                    owner.gestureImage.setVisibility(View.VISIBLE);
                }
                if (owner.sidebarImage != null) {
                    owner.sidebarImage.setVisibility(View.VISIBLE);
                }
                if (owner.editModeImage != null) {
                    owner.editModeImage.setVisibility(View.GONE);
                }
                if (owner.longClickImage != null) {
                    owner.longClickImage.setVisibility(View.GONE);
                }
                if (owner.gestureLayer != null) {
                    owner.gestureLayer.setVisibility(View.VISIBLE);
                }
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(owner.launcher);
                // Passed to the view updater posted at 2 s; a missing preference counts as
                // enabled.
                boolean sidebarEnabled = sharedPrefs.getBoolean("pref_desktop_enable_side_bar", true);
                DisplayMetrics dm1 = new DisplayMetrics();
                owner.windowManager.getDefaultDisplay().getMetrics(dm1);
                // 屏幕的高度
                final int heightPixels1 = dm1.heightPixels;
                // 屏幕宽度
                final int widthPixels1 = dm1.widthPixels;
                // Worked example for a 1920 × 1080 screen at density 3: size = 180, translateY =
                // 1920/100*20 + 90 − 960 = 380 + 90 − 960 = −490 with integer division, and the
                // gesture's Y is that plus half the gesture image height.
                final int size = (int) (60 * dm1.density + 0.5);
                int translateY = heightPixels1 / 100 * 20 + size / 2 - heightPixels1 / 2;
                // 动画高度Y
                float dragHeightY = translateY + owner.gestureImage.getHeight() / 2;
                // Same start and end value, so Y holds still while only X animates.
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", dragHeightY, dragHeightY);
                // X slides from minus half the screen width to 0, e.g. −540 to 0 on a 1080 px
                // screen.
                float translateX = -widthPixels1 / 2;
                float dragWidthX = translateX;
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationX", dragWidthX, 0F);

                owner.gestureAnimator = ObjectAnimator.ofPropertyValuesHolder(owner.gestureImage, holder, holder2);
                if (owner.gestureImage != null) {
                    owner.gestureImage.setTranslationX(dragWidthX);
                    owner.gestureImage.setTranslationY(dragHeightY);
                }
                if (owner.gestureAnimator != null) {
                    owner.gestureAnimator.setDuration(2000);
                    owner.gestureAnimator.setInterpolator(new ExpEaseOutInterpolator(100));
                    owner.gestureAnimator.start();
                }

                if (owner.sidebarImage != null) {
                    // The sidebar image sits 60 dp right of the gesture's starting X, at the same
                    // height, e.g. −540 + 180 = −360 px.
                    owner.sidebarImage.setTranslationX(dragWidthX + 60 * dm1.density);
                }
                if (owner.sidebarImage != null) {
                    owner.sidebarImage.setTranslationY(dragHeightY);
                }

                int DELAY1 = 50;
                // Forty page-update tasks over the 2 s slide, 50 ms apart, each given the screen
                // width.
                for (int i = 0; i < 40; i++) {
                    owner.postDelayed(new PageUpdateTask(widthPixels1, 6,owner), DELAY1);
                    DELAY1 += 50;
                }

                // When the slide ends, hands the sidebar preference to a view updater.
                owner.postDelayed(new DelayedViewUpdater(owner, 1, sidebarEnabled), 2000);
                break;
            case 6:
                if (Launcher.isTeaching) {
                    owner.showTip(R.string.user_guide_sidebar);
                    owner.postDelayed(owner.sidebarTask, 2600);
                }
                break;
            default:
                if (!Launcher.isTeaching) {
                    break;
                }

                // Edit-mode demo (step 7 and any other value): hides the tip views, shows the
                // gesture, edit-mode and long-click art, hides the sidebar art and puts the
                // gesture back at zero offset.
                if (owner.tipPanel != null) {
                    owner.tipPanel.setVisibility(View.GONE);
                }
                if (owner.tipBackground != null) {
                    owner.tipBackground.setVisibility(View.GONE);
                }
                if (owner.guideContainer != null) {
                    owner.gestureImage.setVisibility(View.VISIBLE);
                }
                if (owner.gestureImage != null) {
                    owner.sidebarImage.setVisibility(View.GONE);
                }
                if (owner.guideContainer != null) {
                    owner.editModeImage.setVisibility(View.VISIBLE);
                }
                if (owner.editModeImage != null) {
                    owner.longClickImage.setVisibility(View.VISIBLE);
                }
                if (owner.gestureLayer != null) {
                    owner.gestureLayer.setVisibility(View.VISIBLE);
                }
                if (owner.gestureImage != null) {
                    owner.gestureImage.setTranslationX(0);
                    owner.gestureImage.setTranslationY(0);
                }
                // The long-click animation is loaded once and reused; a repeat run cancels the
                // running one before restarting it with a fresh listener.
                if (owner.longClickAnimation == null) {
                    owner.longClickAnimation = AnimationUtils.loadAnimation(owner.launcher, R.anim.teaching_scale_longclick);
                } else {
                    owner.longClickAnimation.cancel();
                }
                if (owner.longClickAnimation != null) {
                    owner.longClickAnimation.setAnimationListener(new TeachingViewAnimationListener(owner, 1));
                }
                if (owner.longClickImage != null) {
                    owner.longClickImage.startAnimation(owner.longClickAnimation);
                }
                break;
        }
	}
}
