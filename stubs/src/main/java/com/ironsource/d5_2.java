// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class d5_2 {
    public static void b(d5_2 owner, ImpressionDataListener listener, ImpressionData data) {
    }
}
