package app.dorvirix;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public final class SafeHandler extends Handler {

    /**
     * Must be set before any message arrives; a null target throws a NullPointerException, which
     * is not caught.
     */
    public Handler target;

    /**
     * n is ignored.
     */
    public SafeHandler(int n) {
        super();
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // Only BadTokenException is swallowed; any other exception from the target still
            // reaches the looper.
            this.target.handleMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            // the window token is no longer valid; the message is dropped
        }
    }
}
