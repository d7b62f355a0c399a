package com.gardera.launcher;

/**
 * A view that bounces while items are reordered around it.
 */
public interface Reorderable {
    /**
     * Called to end the bounce and bring the view back to rest.
     */
    void stopBounce();
}
