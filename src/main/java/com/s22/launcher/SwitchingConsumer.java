/*
 * A Consumer that acts differently depending on the mode number. Mode 0 feeds motion events into a
 * lazily created velocity tracker on the target, mode 1 ignores its input, and every other mode
 * passes an Integer to an int callback.
 */
package com.s22.launcher;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import app.collections.BillingFlowBuilder;
import app.iconpack2.IntCallback;


import java.util.function.Consumer;

/**
 * The Consumer is raw, so a wrong argument type only shows up at run time as a ClassCastException.
 */
public final class SwitchingConsumer implements Consumer {

    public final int mode;
    public final Object target;

    public SwitchingConsumer (Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.mode) {
            case 0:
                BillingFlowBuilder acInfo = (BillingFlowBuilder) this.target;
                final MotionEvent event = (MotionEvent)arg;
                // The tracker is obtained on the first event and then reused, so every later event
                // goes into the same tracker.
                if (acInfo.velocityTracker == null) {
                    acInfo.velocityTracker = VelocityTracker.obtain();
                }
                acInfo.velocityTracker.addMovement(event);
                break;
            case 1:
                // nothing to do for this mode
                break;
            default:
                IntCallback builder = (IntCallback) this.target;
                // A null argument fails here when the Integer is unboxed.
                builder.add(((Integer)arg).intValue());
                break;
        }
    }

    @Override
    public final Consumer andThen(Consumer after) {
        // This only delegates to the interface's default andThen, which runs this consumer first
        // and then the one passed in.
        return Consumer.super.andThen(after);
    }
}
