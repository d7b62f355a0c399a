/*
 * Gives menu buttons a press animation and, in one mode, optional haptic feedback, without
 * consuming the touch. Mode 0 plays the down animation on ACTION_DOWN and the up animation on
 * ACTION_UP or ACTION_CANCEL. Every other mode does the same only for four specific button ids,
 * but gates the down animation on Launcher.sMenuPressEnabled: it clears the flag on press and sets
 * it again through a DelayedTask(1) posted after Launcher.sMenuPressDelay. That mode also vibrates
 * on each press of any button while the dock vibration preference is on.
 */
package com.s22.launcher;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.s22launcher.galaxy.launcher.R;

public final class MenuButtonTouchListener implements View.OnTouchListener
{
  /**
   * 0 selects the plain press animation; any other value selects the gated behaviour with
   * vibration.
   */
  public final int mMode;
  public final Launcher mLauncher;
  
  public MenuButtonTouchListener(Launcher launcher, int mode)
  {
    mMode = mode;
    mLauncher = launcher;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent m)
  {
    Launcher launcher = mLauncher;
    switch(mMode)
    {
      default:
        if(v.getId() == R.id.add_button || v.getId() == R.id.wallpaper_button || v.getId() == R.id.widget_button || v.getId() == R.id.kk_settings_button)
        {
          BitmapDrawable drawable = Launcher.cachedDrawable;
          if(m.getAction() == MotionEvent.ACTION_DOWN)
          {
            // Once the down animation has played, later presses skip it until the delayed task
            // sets the flag again, which limits how often it can replay.
            if(Launcher.sMenuPressEnabled)
            {
              Animation anim2 = AnimationUtils.loadAnimation(launcher, R.anim.menu_customize_icon_down);
              // setFillAfter keeps the pressed transform once the animation ends, until the up
              // animation replaces it.
              anim2.setFillAfter(true);
              
              v.startAnimation(anim2);
              Launcher.sMenuPressEnabled = false;
            }
          }
          else if(m.getAction() == MotionEvent.ACTION_UP || m.getAction() == MotionEvent.ACTION_CANCEL)
          {
            Animation anim3 = AnimationUtils.loadAnimation(launcher, R.anim.menu_customize_icon_up);
            anim3.setFillAfter(true);
            DelayedTask delayedTask = new DelayedTask(1);
            v.startAnimation(anim3);
            try
            {
              launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedTask);
              // Sets sMenuPressEnabled back to true after sMenuPressDelay milliseconds, through
              // DelayedTask id 1.
              launcher.getWindow().getDecorView().getHandler().postDelayed(delayedTask, Launcher.sMenuPressDelay);
            }
            catch(Exception e)
            {
              // getHandler returns null while the decor view is detached; the call then throws, so
              // the flag is restored at once instead of staying cleared.
              Launcher.sMenuPressEnabled = true;
            }
          }
        }
        
        //Only support vibration on ACTION_DOWN
        if((m.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
          // Read on every press, so a change to the preference applies right away; a missing key
          // means no vibration.
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
          if(prefs.getBoolean("pref_dock_enable_vibration", false))
          {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
          }
        }
        return false;
      case 0:
        if(m.getAction() == MotionEvent.ACTION_DOWN)
        {
          Animation anim1 = AnimationUtils.loadAnimation(launcher, R.anim.menu_customize_icon_down);
          anim1.setFillAfter(true);
          v.startAnimation(anim1);
        }
        else if(m.getAction() == MotionEvent.ACTION_UP || m.getAction() == MotionEvent.ACTION_CANCEL)
        {
          Animation anim2 = AnimationUtils.loadAnimation(launcher, R.anim.menu_customize_icon_up);
          anim2.setFillAfter(true);
          v.startAnimation(anim2);
        }
        return false;
    }
  }
}
