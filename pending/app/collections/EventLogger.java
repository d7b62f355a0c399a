/*
 * Holds one untyped transport used as an Android Handler by release and as a data-transport
 * Transport by logEvent, with a shared flag that both paths read.
 */
package app.collections;

import android.os.Handler;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhe;

public final class EventLogger
{
    public Object transport;
    public boolean initFailed;

    /**
     * The flag is raised around recycle(), so a release call made from inside recycle() is posted
     * to the Handler as message 1 instead of recursing.
     */
    public synchronized void release(FontScanDialogCallback resource, boolean z) {
        if (initFailed) {
            z = true;
        }
        if (z) {
            ((Handler) transport).obtainMessage(1, resource).sendToTarget();
        }
        else {
            initFailed = true;
            resource.recycle();
            initFailed = false;
        }
    }

    /**
     * Any Throwable from send is logged and swallowed.
     */
    public void logEvent(zzhe msg) {
        if (initFailed) {
            zzb.zzk("BillingLogger", "Skipping logging since initialization failed.");
            return;
        } try {
            ((Transport) transport).send(Event.ofData(msg));
        } catch (Throwable e) {
            zzb.zzk("BillingLogger", "logging failed.");
        }
    }

}
