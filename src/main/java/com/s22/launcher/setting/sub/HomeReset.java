/*
 * Empty activity that adds nothing to the platform Activity.
 */
package com.s22.launcher.setting.sub;

import android.app.Activity;

public class HomeReset extends Activity {
}
