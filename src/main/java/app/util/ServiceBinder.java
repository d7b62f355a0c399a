/*
 * Lets a thread wait for a bound service's IBinder: onServiceConnected puts the binder into a
 * one-slot queue, and takeBinder blocks until it arrives.
 */
package app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinder implements ServiceConnection {
    public boolean bound = false;
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    public final IBinder takeBinder() throws InterruptedException {
        // Only one take is allowed per instance; a second call throws IllegalStateException, even
        // while the first is still waiting.
        if (this.bound) {
            throw new IllegalStateException();
        }
        this.bound = true;
        // Must not be called on the main thread, since ServiceConnection callbacks arrive there
        // and the binder could never be put.
        return (IBinder) this.binderQueue.take();
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put blocks while the one slot is full, e.g. on a second connect before the first
            // binder was taken.
            this.binderQueue.put(iBinder);
        } catch (InterruptedException unused) {
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
