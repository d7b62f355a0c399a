package com.gardera.launcher.notification;

/**
 * One notification of an app, as its icon popup lists it.
 */
public class NotificationInfo {
}
