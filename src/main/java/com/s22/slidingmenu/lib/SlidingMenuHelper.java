package com.s22.slidingmenu.lib;

/**
 * Holds the side menu an activity shows.
 */
public class SlidingMenuHelper {
    /**
     * This class has no logic; its user sets this field.
     */
    public SlidingMenu menu;
}
