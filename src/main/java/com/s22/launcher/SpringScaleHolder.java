/*
 * Drives a float value on this holder with a critically damped spring (damping ratio 1, stiffness
 * 4000) that starts and rests at 0 and is clamped to the range -f to f. edgeSize is 8 dp in
 * pixels, so a density of 2.75 gives 22.
 */
package com.s22.launcher;

import android.view.View;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public final class SpringScaleHolder {
    public static final InvalidatingFloatProperty VALUE = new InvalidatingFloatProperty("value");
    public final float edgeSize;
    public final SpringAnimation spring;
    public final View target;
    public float position;

    public SpringScaleHolder(View view, float f) {
        SpringForce damping;
        this.target = view;
        damping = new SpringForce(0.0f)
                .setDampingRatio(1.0f)
                .setStiffness(4000.0f);
        spring = new SpringAnimation(this, VALUE, 0.0f)

                .setMinValue(-f)

                .setMaxValue(f)
                .setSpring(damping);

        edgeSize = view.getResources().getDisplayMetrics().density * 8.0f;
    }
}
