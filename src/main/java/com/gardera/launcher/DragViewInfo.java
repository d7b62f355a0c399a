package com.gardera.launcher;

/**
 * What a dragged view hands the drag layer to draw its drag image; kind 0 for an icon, 1 for a
 * folder.
 */
public class DragViewInfo {
    public final int kind;

    public DragViewInfo(int kind) {
        this.kind = kind;
    }
}
