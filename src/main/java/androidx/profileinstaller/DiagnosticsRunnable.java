/*
 * Holds a diagnostics callback with its code and payload so delivery can be posted to an executor;
 * both values reach the callback unchanged.
 */
package androidx.profileinstaller;

/**
 * Defers a diagnostics report to the callback; kind 0 goes to onResultReceived, any other kind to
 * onDiagnosticReceived.
 */
public final class DiagnosticsRunnable implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int kind;
    public final int code;
    public final Object data;

    /**
     * kind comes last in the argument list, after code and data. A null callback is not rejected
     * here and fails only when run.
     */
    public DiagnosticsRunnable(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int code, Object data, int kind) {
        this.kind = kind;
        this.callback = diagnosticsCallback;
        this.code = code;
        this.data = data;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.onResultReceived(this.code, this.data);
                return;
            default:
                this.callback.onDiagnosticReceived(this.code, this.data);
                return;
        }
    }
}
