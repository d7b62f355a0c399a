/*
 * Runs one of several deferred actions, picked by the id fixed at construction, when the task is
 * posted or run. Id 1 re-enables menu-button presses after MenuButtonTouchListener has disabled
 * them. Id 3 initialises UMConfigure, then uses reflection to install a MessageHandler as the
 * callback of the main thread's ActivityThread handler. Id 4 kills the current process, and id 6
 * submits a job to ThreadPoolManager. Every other id does nothing.
 */
package com.s22.launcher;

import com.android.billingclient.api.AdProvider;

import android.app.Application;
import android.os.Handler;

import com.s22.slidingmenu.lib.SlidingMenu;
import com.umeng.commonsdk.UMConfigure;

import app.collections.MessageHandler;
import app.ui.layout.ThreadPoolManager;
import app.recommend.RecommendCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DelayedTask implements Runnable
{
  /**
   * Selects the branch in run(); it is final, so a posted instance always performs the same
   * action.
   */
  public final int mTaskId;
  
  public DelayedTask(int id)
  {
    mTaskId = id;
  }
  
  @Override
  public final void run()
  {
    switch(mTaskId)
    {
      default:
        break;
      case 0:
        return;
      case 1:
        // Reopens the gate that MenuButtonTouchListener closes on ACTION_DOWN, so the next press
        // can play its down animation again.
        Launcher.sMenuPressEnabled = true;
        return;
      case 2:
        break;
      case 3:
        // Analytics
        UMConfigure.init(LauncherApplication.instance, 1, null);
        
        // Replace the callback of the main thread's handler
        try
        {
          // Every reflective lookup below can throw if the framework lacks the class, method or
          // field; the catch swallows it, and the handler stays unchanged because the set call is
          // the last step.
          Class<?> clazz = Class.forName("android.app.ActivityThread");
          Method method = clazz.getMethod("currentActivityThread");
          method.setAccessible(true);
          // currentActivityThread is static, so the receiver passed to invoke is ignored; the
          // result may be null, hence the check below.
          Object obj = method.invoke(clazz);
          
          if(obj != null)
          {
            Class<?> classA = obj.getClass();
            Field f = classA.getDeclaredField("mH");
            f.setAccessible(true);
            Handler mH = (Handler) f.get(obj);
            
            if(mH != null)
            {
              Class<?> classB = Class.forName("android.os.Handler");
              // 开始hook
              Field mCallBack = classB.getDeclaredField("mCallback");
              mCallBack.setAccessible(true);
              // 取消安全色机制(系统Handler的callback不是我们的，所以需要设置可访问,私有的变量)
              mCallBack.setAccessible(true);
              
              // 得到ActivityThread中Handler的callback.(找到对应的Handler)
              Handler.Callback callBack = (Handler.Callback) mCallBack.get(mH);
              // 设置mCallback.set()
              mCallBack.set(mH, new MessageHandler(0x0001));
            }
          }
        }
        catch(Exception e)
        {
          // Only reads the message; after any failure run() still reaches the break.
          e.getLocalizedMessage();
        }
        break;
      case 4:
        // Ends the app's own process at once, so nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
        return;
      case 6:
        Application context = AdProvider.appContext;
        ArrayList list = RecommendCache.appRecords;
        
        ThreadPoolManager.execute(new androidx.constraintlayout.helper.widget.a_2(context, 5));
    }
  }
}
