/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.s22.launcher;

public interface MarkerInterface {
}
