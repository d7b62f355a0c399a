/*
 * Holds a typeface paired with an int style as two mutable public fields.
 */
package com.s22.launcher.setting.sub;

import android.graphics.Typeface;

public final class FontHolder {
	public Typeface typeface;
	public int style;
}
