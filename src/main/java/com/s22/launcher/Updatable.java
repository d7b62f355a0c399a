/*
 * Callback interface whose implementers react to onUpdate calls.
 */
package com.s22.launcher;

public interface Updatable {
    void onUpdate();
}
