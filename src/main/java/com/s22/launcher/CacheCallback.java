package com.s22.launcher;

/**
 * A callback of the icon cache, bound to its owner; kind tells which of the owner's callbacks it is.
 */
public final class CacheCallback {
    public final Object owner;
    /**
     * Its values are defined by the owner.
     */
    public final int kind;

    public CacheCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
