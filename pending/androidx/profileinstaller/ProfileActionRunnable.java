/*
 * Defers a call with a stored target, int code and argument until a thread or executor runs it;
 * kind picks which static helper receives them.
 */
package androidx.profileinstaller;

import com.ironsource.id;
import com.ironsource.z_2;

public final class ProfileActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;
    public final Object argument;

    public ProfileActionRunnable(Object target, int code, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.argument = argument;
    }

    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 passes the argument uncast, while kind 1 and every other value cast it to String,
        // so those callers must supply a String.
        switch (kind) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) target, this.code, this.argument);
                return;
            case 1:
                id.J((id) target, this.code, (String) this.argument);
                return;
            default:
                z_2.i((z_2) target, this.code, (String) this.argument);
                return;
        }
    }
}
