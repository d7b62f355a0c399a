// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: no ad ever loads.
package com.ironsource.mediationsdk.ads.nativead;

public class AdapterNativeAdData {
}
