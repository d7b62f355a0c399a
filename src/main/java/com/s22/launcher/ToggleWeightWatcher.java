/*
 * Declares an activity that adds nothing to Activity, inheriting all behaviour unchanged.
 */
package com.s22.launcher;

import android.app.Activity;

public class ToggleWeightWatcher extends Activity {
}
