/*
 * Holds the styleable attribute array used for loading-icon attributes.
 */
package app.loadingicon;

public abstract class LoadingIconAttrs
{
    public static final int[] loadingIconAttrs = new int[] {
        2130969048
    };
}
