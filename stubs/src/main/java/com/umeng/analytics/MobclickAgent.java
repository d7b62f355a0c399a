// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real library: events are
// counted in memory only and never sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    private static final Map<String, Integer> EVENTS = new HashMap<>();

    private MobclickAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.merge(eventId, 1, Integer::sum);
    }

    /**
     * Drops the attributes, unlike Umeng, which logs them with the event.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void reportError(Context context, String error) {
    }

    /** How many times an event was logged in this process. */
    public static synchronized int eventCount(String eventId) {
        Integer n = EVENTS.get(eventId);
        return n == null ? 0 : n;
    }
}
