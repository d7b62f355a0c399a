/*
 * Declares one abstract hook, dispatch, which receives a Callbacks implementation for subclasses
 * to call into.
 */
package app.serial2;

public abstract class Dispatcher {
    public abstract void dispatch(Callbacks callbacks);
}
