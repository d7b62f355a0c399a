package androidx.profileinstaller;

/**
 * Defers a diagnostics report to the callback; kind 0 goes to a, any other kind to b.
 */
public final class DiagnosticsRunnable implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int kind;
    public final int code;
    public final Object data;

    public DiagnosticsRunnable(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int code, Object data, int kind) {
        this.kind = kind;
        this.callback = diagnosticsCallback;
        this.code = code;
        this.data = data;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstaller.a(this.callback, this.code, this.data);
                return;
            default:
                ProfileInstaller.b(this.callback, this.code, this.data);
                return;
        }
    }
}
