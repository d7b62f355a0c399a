package com.midelor.launcherguide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.guide.GuideBackgroundListener;
import app.guide.GuideTranslationListener;

import com.s22launcher.galaxy.launcher.R;

/**
 * Animated picture of the home chooser: a pointer taps this launcher's entry (the foreground
 * changes), then the list scrolls and the "always" row lights up. animatorSet plays the whole
 * demonstration, pointerAnimator only the tap; each play uses one of repeatCount.
 */
public class GuideSetDefaultView extends FrameLayout {
    public View animatedView;
    public View desktopView;
    public View foregroundView;
    public View scrollView;
    public View followerView;
    public View pointerView;
    public AnimatorSet animatorSet;
    public AnimatorSet pointerAnimator;
    public int repeatCount = 3;

    public GuideSetDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        animatedView = findViewById(R.id.guide_animated);
        desktopView = findViewById(R.id.guide_desktop);
        foregroundView = findViewById(R.id.guide_foreground);
        scrollView = findViewById(R.id.guide_scroll);
        followerView = findViewById(R.id.guide_follower);
        pointerView = findViewById(R.id.guide_pointer);

        float density = getResources().getDisplayMetrics().density;
        // A tap of its own, apart from the three in animatorSet, so it can play alone without
        // touching the sequence.
        pointerAnimator = createTap();

        // First tap selects this launcher in the list.
        AnimatorSet select = createTap();
        select.addListener(new GuideBackgroundListener(this, 0));
        // The list scrolls up to the buttons; the follower starts moving once the list passed 40dp.
        ValueAnimator scroll = ValueAnimator.ofFloat(0f, -80f * density);
        scroll.setDuration(600);
        scroll.addUpdateListener(new GuideTranslationListener(this, -40f * density, 40f * density));
        scroll.addListener(new GuideBackgroundListener(this, 2));
        // Second tap presses "always".
        AnimatorSet always = createTap();
        always.addListener(new GuideBackgroundListener(this, 1));

        animatorSet = new AnimatorSet();
        // Each part starts when the one before ends: 400 + 600 + 400 = 1400 ms in all.
        animatorSet.playSequentially(select, scroll, always);
    }

    private AnimatorSet createTap() {
        AnimatorSet tap = new AnimatorSet();
        // The pointer shrinks to 80% and back over 400 ms, which reads as a press.
        tap.playTogether(ObjectAnimator.ofFloat(pointerView, View.SCALE_X, 1f, 0.8f, 1f),
                ObjectAnimator.ofFloat(pointerView, View.SCALE_Y, 1f, 0.8f, 1f));
        tap.setDuration(400);
        return tap;
    }
}
