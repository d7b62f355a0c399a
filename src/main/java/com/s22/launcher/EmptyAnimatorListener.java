/*
 * Animator listener that keeps AnimatorListenerAdapter's empty callbacks and reacts to no event.
 */
package com.s22.launcher;

import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {}
