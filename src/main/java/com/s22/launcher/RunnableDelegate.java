/*
 * Forwards run to delegate, which must be set first or run throws NullPointerException.
 */
package com.s22.launcher;

public final class RunnableDelegate implements Runnable {
    public DispatchRunnable delegate;

    public final void run() {
        this.delegate.run();
    }
}
