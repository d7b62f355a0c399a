// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

import android.view.View;
import android.widget.FrameLayout;

public class x5 {
    public static void I(x5 owner, View view, FrameLayout.LayoutParams params) {
    }
}
