// Stand-in for Google's event transport (com.google.android.datatransport), not the real library:
// events are handed to the stand-in and never leave the device.
package com.google.android.datatransport;

public interface Transport<T> {
    void send(Event<T> event);
}
