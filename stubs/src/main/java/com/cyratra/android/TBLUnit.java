// Stand-in for the Taboola news SDK's unit type (com.cyratra.android), not the real library: the unit interface and its extra property keys.
package com.cyratra.android;

public interface TBLUnit {

    void clear();
}
