// Stand-in for the Taboola news SDK's web view manager (com.cyratra.android), not the real library: no script bridge; events are dropped.
package com.cyratra.android.tblweb;

import com.cyratra.android.tblweb.ml_events.MLEvent;
import com.cyratra.android.tblweb.ml_events.StoryStepEvent;

public class TBLWebViewManager {

    public void sendABTestEvents(MLEvent[] events) {
    }

    public void sendStoryStepEvents(StoryStepEvent[] events) {
    }
}
