/*
 * Forwards each proxy call to the delegate. It first looks up the method's declaring type by name
 * in the delegate's class loader, then calls the method with the same name and parameter types
 * there. This lets a proxy built on one loader's copy of an interface drive an object from another
 * loader.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveProxyHandler implements InvocationHandler {
   public final Object target;

   public ReflectiveProxyHandler(Object delegate) {
      this.target = delegate;
   }

   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      ClassLoader loader = this.target.getClass().getClassLoader();

      try {
         // Resolve the interface in the target's class loader and call the same method there
         Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, loader);
         java.lang.reflect.Method m = declaringClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
         return m.invoke(this.target, args);
      } catch (InvocationTargetException ex) {
         // Unwraps the exception so callers see the delegate's own one.
         throw ex.getTargetException();
      } catch (ReflectiveOperationException ex) {
         // Lookup failures, such as a method not declared directly on that type, surface as a
         // RuntimeException.
         throw new RuntimeException("Reflection failed for method " + method, ex);
      }
   }
}
