/*
 * Animates an app item's icon on touch: a press animation on ACTION_DOWN and a release animation
 * on ACTION_UP. On release, a runnable posted 100 ms later on the activity's decor view handler
 * re-enables the down animation, and isEnableDown blocks repeated down animations until then. The
 * template's context is reached through RingShapeTemplate.getContext because the field is private.
 */
package com.s22.customwidget.freestyle.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.loader.R;

class RingShapeTouchListener implements View.OnTouchListener {
    final RingShapeTemplate template;
    /**
     * True when the next ACTION_DOWN may play the down animation. A down clears it, and the
     * delayed runnable sets it again.
     */
    private boolean isEnableDown;

    public RingShapeTouchListener(RingShapeTemplate template) {
        this.template=template;
        isEnableDown=true;
    }
    public static void setEnableDown(RingShapeTouchListener heartShapeTouchListener) {
        heartShapeTouchListener.isEnableDown=true;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without an icon child nothing is animated.
        View pview=view.findViewById(R.id.icon);
        if (pview==null)
            return false;
        if (motionEvent.getAction()==MotionEvent.ACTION_DOWN&&isEnableDown){
            Animation	mAnimation = AnimationUtils.loadAnimation(RingShapeTemplate.getContext(template), com.s22launcher.galaxy.launcher.R.anim.menu_customize_icon_down);
            // fillAfter holds the icon in its end state until the next animation starts.
            mAnimation.setFillAfter(true);
            pview.startAnimation(mAnimation);
            isEnableDown=false;
        } else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            Animation	mAnimation = AnimationUtils.loadAnimation(RingShapeTemplate.getContext(template), com.s22launcher.galaxy.launcher.R.anim.menu_customize_icon_up);
            mAnimation.setFillAfter(true);
            // The template's context must be an Activity with an attached decor view, for both the
            // cast and the handler post below.
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    setEnableDown(RingShapeTouchListener.this );
                }
            };

            pview.startAnimation(mAnimation);

            ((Activity) RingShapeTemplate.getContext(template)).getWindow().getDecorView().getHandler().removeCallbacks(runnable);
            ((Activity) RingShapeTemplate.getContext(template)).getWindow().getDecorView().getHandler().postDelayed(runnable, 100);

        }
        // false keeps the event unconsumed, so the click listener still runs.
        return false;
    }
}
