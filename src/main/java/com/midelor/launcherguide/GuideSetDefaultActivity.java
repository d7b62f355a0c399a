package com.midelor.launcherguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;

/**
 * Guide shown over the system's default-home screen (started by SettingsActivity.openDefaultHomeSettings):
 * the steps to pick this launcher, with the animated chooser picture. A tap closes it.
 */
public class GuideSetDefaultActivity extends Activity implements View.OnClickListener {
    public View contentView;
    public GuideSetDefaultView guideView;
    public Animator introAnimator;
    public Animator guideAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_set_default_activity);
        contentView = findViewById(R.id.guide_content);
        guideView = (GuideSetDefaultView) findViewById(R.id.guide_view);
        float density = getResources().getDisplayMetrics().density;
        // Hidden until laid out; the steps slide up while the picture fades in.
        contentView.setAlpha(0f);
        // Starts 60 dp below its place, 180 px at density 3, and slides up to 0.
        introAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 60f * density, 0f);
        guideAnimator = ObjectAnimator.ofFloat(guideView, View.ALPHA, 0f, 1f);
        contentView.setOnClickListener(this);
        // Posted so showGuide runs from the view's queue after onCreate, once layout can happen.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }

    void showGuide() {
        // Made visible only as the slide starts, so the steps never flash at their final place
        // first.
        contentView.setAlpha(1.0f);
        introAnimator.start();
        guideAnimator.start();
        // The demonstration plays again only while repeats remain, and each run uses one repeat.
        if (guideView != null && guideView.repeatCount != 0) {
            if (guideView.animatorSet != null) {
                guideView.animatorSet.start();
            }
            // A repeat is used up even when animatorSet is null.
            guideView.repeatCount--;
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap on the content closes the guide.
        finish();
    }
}
