// Stand-in for Play Billing's internal log event (com.google.android.gms.internal.play_billing),
// not the real library: billing events are not logged, so an event has no bytes to send.
package com.google.android.gms.internal.play_billing;

public class zzhe {
    public byte[] zzc() {
        return new byte[0];
    }
}
