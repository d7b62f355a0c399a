// Stand-in for Google's event transport (com.google.android.datatransport), not the real library:
// events are handed to the stand-in and never leave the device.
package com.google.android.datatransport;

public final class Event<T> {
    private final T payload;

    private Event(T payload) {
        this.payload = payload;
    }

    public static <T> Event<T> ofData(T payload) {
        return new Event<>(payload);
    }

    public T getPayload() {
        return payload;
    }
}
