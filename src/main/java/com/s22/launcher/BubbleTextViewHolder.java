/*
 * Holds one BubbleTextView reference in a public field and has no behavior of its own.
 */
package com.s22.launcher;

public final class BubbleTextViewHolder {
    public BubbleTextView icon;
}
