// Stand-in for the Taboola news SDK's A/B test event (com.cyratra.android), not the real library: an event type.
package com.cyratra.android.tblweb.ml_events;

public class MLEvent {
}
