package com.gardera.launcher.util;

import java.util.ArrayList;

/**
 * Callbacks waiting for one event; once it has happened the list is marked finished and its
 * runnables are run and dropped.
 */
public class RunnableList {
    public ArrayList<Runnable> runnables = new ArrayList<>();
    public boolean finished;
}
