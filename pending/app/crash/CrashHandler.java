/*
 * On API levels 26 and 27, passes an uncaught throwable to the handler returned by Thread's static
 * getUncaughtExceptionPreHandler, found by reflection. The lookup result is cached in _preHandler,
 * including a failed lookup stored as null, so later calls skip the reflection.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import keys.HandlerKey;

import handler.UncaughtHook;
import handler.BaseHandler;

public final class CrashHandler extends BaseHandler implements UncaughtHook {
   // Holds this until the pre-handler lookup ran, then the found method or null
   private volatile Object _preHandler = this;

   public CrashHandler() {
      super(HandlerKey.KEY);
   }

   public final void dispatchUncaught(Throwable throwable) throws IllegalAccessException, InvocationTargetException {
      int sdk = Build.VERSION.SDK_INT;
      // Only on API levels 26 and 27 is the platform pre-handler called
      if (26 <= sdk && sdk < 28) {
         Object cached = this._preHandler;
         Thread.UncaughtExceptionHandler handler = null;
         Method method;
         // Any value other than the sentinel this is a finished lookup: either a Method, or null
         // meaning there is no usable pre-handler.
         if (cached != this) {
            method = (Method)cached;
         } else {
            try {
               method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
               // The method is invoked below with a null receiver, so it is kept only if it is
               // both public and static.
               if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                  method = null;
               }
            } catch (Throwable lookupError) {
               method = null;
            }
            this._preHandler = method;
         }

         Object result;
         if (method != null) {
            // An exception thrown inside the getter propagates as InvocationTargetException. A
            // null result or a result that is not a handler is ignored.
            result = method.invoke(null, null);
         } else {
            result = null;
         }

         if (result instanceof Thread.UncaughtExceptionHandler) {
            handler = (Thread.UncaughtExceptionHandler)result;
         }

         if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), throwable);
         }
      }
   }
}
