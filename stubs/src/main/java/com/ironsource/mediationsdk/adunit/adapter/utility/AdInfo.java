// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: no ad ever loads.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
