/*
 * A mutable container for a single intent, which starts out null.
 */
package com.s22.launcher;

import android.content.Intent;

public final class IntentHolder {
    public Intent intent;
}
