package com.s22.launcher;

/**
 * One app drawer group (a drawer tab): its id, shown title, state (1 shown, 0 hidden) and order.
 * Only editable groups, those the user made, are saved, as "name;title;state;order;".
 */
public final class AppGroup {
    public final String name;
    public final String title;
    /**
     * The only field that can change after construction, so showing or hiding a group keeps the
     * same object.
     */
    public int state;
    public final int order;
    public final boolean editable;

    public AppGroup(String name, String title, int state, int order, boolean editable) {
        this.name = name;
        this.title = title;
        this.state = state;
        this.order = order;
        this.editable = editable;
    }
}
