package com.s22.launcher;

import java.util.HashMap;

/**
 * The launcher's shared cache of loaded app-category data: the opened classify database is kept
 * under "classify.db", and the class name names its preferences file.
 */
public final class PendingLoad {

    /** Created once, by the first category load. */
    public static PendingLoad instance;

    /**
     * Null until it is set; keys such as "classify.db" map to shared loaded objects.
     */
    public HashMap<String, Object> cache;

    /** The launcher that the cache was created for. */
    public Launcher launcher;

    /** A queued icon-load request and the handler it was posted to, so its view can cancel it. */
    public Object task;
    public Object handler;

    /** CropView's controls fade: the running animator and the picker activity that owns the controls. */
    public Object animator;
    public Object owner;

    public PendingLoad() {
    }

    /**
     * Holds a queued icon-load request; the cache, launcher and animator fields stay null here.
     */
    public PendingLoad(Object task, Object handler) {
        this.task = task;
        this.handler = handler;
    }
}
