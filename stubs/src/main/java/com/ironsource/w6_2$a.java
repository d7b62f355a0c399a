// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

import android.view.View;

public class w6_2$a {
    public static void b(w6_2 owner, View adView, View container) {
    }
}
