/*
 * Empty abstract class in the launcher package that declares no members.
 */
package com.s22.launcher;

public abstract class AbstractBase {
}
