/*
 * Exposes a shared constant array of two integer values.
 */
package iconedit;

public abstract class ThemeAttrs {

  public static final int[] THEME_ATTRS = {2130968934, 2130969367};

}
