package com.gardera.launcher;

/**
 * The drag layer as the library views see it.
 */
public interface DragLayerSub {

    /** Layout params of children that the drag layer places by their margins. */
    interface LayoutParamsWrap {
    }
}
