/*
 * Stand-in: the android-gif-drawable decoder handle (a native library, not served here). Only named
 * as a return type by an abstract member nothing implements; no behaviour.
 */
package pl.droidsonroids.gif;

public class GifInfoHandle {
}
