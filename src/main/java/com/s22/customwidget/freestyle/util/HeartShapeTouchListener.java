/*
 * Plays a press animation on an app item's icon on ACTION_DOWN and a release animation on
 * ACTION_UP. On release it posts a runnable 100 ms later on the activity's decor view handler, and
 * that runnable re-enables the down animation. isEnableDown is the shared state: after one down
 * animation, further downs are ignored until the runnable fires.
 */
package com.s22.customwidget.freestyle.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.loader.R;

class HeartShapeTouchListener implements View.OnTouchListener {
    final HeartShapeTemplate template;

    private boolean isEnableDown;

    public HeartShapeTouchListener(HeartShapeTemplate template) {
        this.template=template;
        isEnableDown=true;
    }
    public static void setEnableDown(HeartShapeTouchListener heartShapeTouchListener) {
        heartShapeTouchListener.isEnableDown=true;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without an icon child nothing is animated.
        View pview=view.findViewById(R.id.icon);
        if (pview==null)
            return false;
        if (motionEvent.getAction()==MotionEvent.ACTION_DOWN&&isEnableDown){
            Animation	mAnimation = AnimationUtils.loadAnimation(template.context, com.s22launcher.galaxy.launcher.R.anim.menu_customize_icon_down);
            // fillAfter keeps the icon in its end state until the next animation replaces it.
            mAnimation.setFillAfter(true);
            pview.startAnimation(mAnimation);
            isEnableDown=false;
        } else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            Animation	mAnimation = AnimationUtils.loadAnimation(template.context, com.s22launcher.galaxy.launcher.R.anim.menu_customize_icon_up);
            mAnimation.setFillAfter(true);
            // template.context must be an Activity with an attached decor view, because the
            // re-enable is posted through its handler.
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    setEnableDown(HeartShapeTouchListener.this );
                }
            };

            pview.startAnimation(mAnimation);

            ((Activity)template.context).getWindow().getDecorView().getHandler().removeCallbacks(runnable);
            ((Activity)template. context).getWindow().getDecorView().getHandler().postDelayed(runnable, 100);

        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
