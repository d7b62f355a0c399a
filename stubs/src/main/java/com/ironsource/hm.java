// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class hm {
    public static void r(hm owner, LevelPlayAdError error, LevelPlayAdInfo info) {
    }

    public static void b(Activity activity, hm owner, String placement) {
    }
}
