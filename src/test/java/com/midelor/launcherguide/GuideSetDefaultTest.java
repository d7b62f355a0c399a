/*
 * Exercises the guide screen. It must resolve from the launcher, show its step text, play a
 * demonstration and close on a tap. A second test shows the HomeReset home component resolves only
 * after it is enabled through PackageManager. A third test drives GuideTranslationListener and
 * GuideBackgroundListener directly, using a ValueAnimator set by hand, to check the follower
 * offset and the colours each step sets. The color helper reads the fill of the GradientDrawable
 * backgrounds that those steps change.
 */
package com.midelor.launcherguide;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import app.guide.GuideBackgroundListener;
import app.guide.GuideTranslationListener;

import com.s22.launcher.Launcher;
import com.s22.launcher.setting.sub.HomeReset;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideSetDefaultTest {

    @Test
    public void guideOpensFromLauncherAndShowsItsSteps() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        // The way SettingsActivity.openDefaultHomeSettings builds its return intent.
        Intent intent = new Intent(launcher, GuideSetDefaultActivity.class);
        // Resolving the explicit intent to the guide's class shows the activity is declared, so a
        // launch with that intent can reach it.
        assertEquals(GuideSetDefaultActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GuideSetDefaultActivity guide = Robolectric.buildActivity(GuideSetDefaultActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup; after it, contentView's alpha is
        // expected to be 1.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1f, guide.contentView.getAlpha(), 0f);
        assertEquals(guide.getString(R.string.guide_set_default_step2),
                ((TextView) guide.findViewById(R.id.guide_step2)).getText().toString());
        assertEquals(2, guide.guideView.repeatCount);
        // The demonstration ends with the list scrolled and "always" pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three simulated seconds, the scroll view and foreground view carry the same
        // colours the third test shows step 2 and step 1 of GuideBackgroundListener set.
        assertEquals(0xFF8AB4F8, color(guide.guideView.scrollView));
        assertEquals(0x771A73E8, color(guide.guideView.foregroundView));

        guide.contentView.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void homeResetStaysDisabledUntilSettingsEnablesIt() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        PackageManager pm = launcher.getPackageManager();
        ComponentName reset = new ComponentName(launcher, HomeReset.class);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setComponent(reset);
        // A null resolution means the HOME intent aimed at HomeReset finds no enabled activity.
        // Enabling the component with DONT_KILL_APP makes the same intent resolve.
        assertNull(pm.resolveActivity(home, 0));
        pm.setComponentEnabledSetting(reset, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        assertEquals(HomeReset.class.getName(), pm.resolveActivity(home, 0).activityInfo.name);
    }

    @Test
    public void followerMovesOnlyPastThresholdAndStepsChangeTheForeground() {
        View content = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.guide_set_default_activity, null);
        GuideSetDefaultView view = (GuideSetDefaultView) content.findViewById(R.id.guide_view);
        // Traced through the asserts: at value 40, below 50, the follower is still at 0. At value
        // 120 the scroll view sits at 120 and the follower at 100, which is 20 less, matching the
        // -20 argument.
        GuideTranslationListener move = new GuideTranslationListener(view, 50f, -20f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 120f);
        // A null interpolator makes ValueAnimator linear, so a play time of 40/120 of the duration
        // yields the value 40 on the 0 to 120 range.
        animator.setInterpolator(null);
        animator.setCurrentPlayTime(animator.getDuration() * 40 / 120);
        move.onAnimationUpdate(animator);
        assertEquals(0f, view.followerView.getTranslationY(), 0f);
        animator.setCurrentPlayTime(animator.getDuration());
        move.onAnimationUpdate(animator);
        assertEquals(120f, view.scrollView.getTranslationY(), 0.01f);
        assertEquals(100f, view.followerView.getTranslationY(), 0.01f);

        // Step 1 sets only the foreground colour. Step 2 sets the scroll view colour, and the
        // foreground keeps the step 1 colour as asserted after it.
        new GuideBackgroundListener(view, 1).onAnimationEnd(animator);
        assertEquals(0x771A73E8, color(view.foregroundView));
        new GuideBackgroundListener(view, 2).onAnimationEnd(animator);
        assertEquals(0xFF8AB4F8, color(view.scrollView));
        assertEquals(0x771A73E8, color(view.foregroundView));
    }

    /**
     * Both views must have GradientDrawable backgrounds; any other background throws
     * ClassCastException and fails the test.
     */
    private static int color(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }
}
