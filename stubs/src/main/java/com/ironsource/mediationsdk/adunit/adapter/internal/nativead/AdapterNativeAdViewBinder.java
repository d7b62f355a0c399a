// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: no ad ever loads.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead;

public class AdapterNativeAdViewBinder {
}
