// Stand-in for Google's event transport (com.google.android.datatransport), not the real library:
// events are handed to the stand-in and never leave the device.
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;

public final class TransportRuntime {
    private static TransportRuntime instance;

    private TransportRuntime() {
    }

    /**
     * Ignores the context, which the real runtime builds its components from.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TransportRuntime();
        }
    }

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    /** Every transport encodes the event, as the real one does, then drops it: nothing is uploaded. */
    public TransportFactory newFactory(Object destination) {
        return new TransportFactory() {
            @Override
            public <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> transformer) {
                return event -> transformer.apply(event.getPayload());
            }
        };
    }
}
