/*
 * Runnable that forwards a type code to a time change listener: 0 registers the listener with the
 * time change manager using the application-wide context, 1 delivers a date change, and any other
 * value delivers a time change.
 */
package com.s22.launcher;

public final class DateTimeChangeTask implements Runnable {

    public final int type;
    public final app.ui.layout.TimeChangeListener listener;

    public DateTimeChangeTask(app.ui.layout.TimeChangeListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                app.ui.layout.TimeChangeManager.register(AppContextHolder.sContext, listener);
                break;
            case 1:
                listener.onDateChange();
                break;
            default:
                listener.onTimeChange();
                break;
        }
    }
}
