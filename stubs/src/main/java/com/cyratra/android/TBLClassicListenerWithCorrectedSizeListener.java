// Stand-in for the Taboola news SDK's listener with corrected sizes (com.cyratra.android), not the real library: a listener type.
package com.cyratra.android;

import com.cyratra.android.listeners.TBLClassicListener;

public abstract class TBLClassicListenerWithCorrectedSizeListener extends TBLClassicListener {

    public void onResizeWithCorrectSize(int serialNumber, int height) {
    }
}
