/*
 * RemoteInterface whose asBinder returns the settable binder field.
 */
package app.ipc;

import android.os.IBinder;

public final class BinderWrapper implements RemoteInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
