// Stand-in for the HeyTap OpenID SDK's service client (openid), not the real library: it keeps
// the bound identifier service, but has no way to read an id from it.
package openid;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public final class OpenIdProvider {

    public static final OpenIdProvider instance = new OpenIdProvider();

    /** Waited on until the identifier service is bound. */
    public final Object lock = new Object();

    /** The bound identifier service, null until bound. */
    public volatile IBinder openIdService;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                openIdService = service;
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            openIdService = null;
        }
    };

    private OpenIdProvider() {
    }

    /** The stand-in cannot call the identifier service. */
    public String getId(Context context) throws RemoteException {
        throw new RemoteException("OpenID stand-in: no identifier service");
    }
}
