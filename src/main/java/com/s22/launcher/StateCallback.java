/*
 * Contract that pairs a version number query with an update call.
 */
package com.s22.launcher;

public interface StateCallback {
    int getVersion();

    void update();
}
