package com.s22.launcher;

/**
 * Has no members; implementing it marks a type and adds nothing else.
 */
public interface LauncherTag {
}
