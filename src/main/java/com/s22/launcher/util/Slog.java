/*
 * Empty class with no fields or methods to use.
 */
package com.s22.launcher.util;

public class Slog {
}
