/*
 * Abstract Binder that also implements RemoteInterface; defaultCode is 0.
 */
package app.ipc;

import android.os.Binder;

public abstract class BinderBase extends Binder implements RemoteInterface {
    public static final int defaultCode = 0;
}
