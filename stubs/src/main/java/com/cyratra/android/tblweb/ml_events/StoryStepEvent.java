// Stand-in for the Taboola news SDK's story step event (com.cyratra.android), not the real library: an event type.
package com.cyratra.android.tblweb.ml_events;

public class StoryStepEvent {
}
