// Stand-in for the Taboola news SDK's advertising id info (com.cyratra.android), not the real library: no advertising id is read.
package com.cyratra.android.global_components.advertisingid;

public class TBLAdvertisingIdInfo {
}
