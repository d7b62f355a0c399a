// Stand-in for Google's event transport (com.google.android.datatransport), not the real library:
// events are handed to the stand-in and never leave the device.
package com.google.android.datatransport;

public interface TransportFactory {
    <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> transformer);
}
