/*
 * Names the properties and settings an animation can be given, such as translation, scale, alpha,
 * timing and layer use.
 */
package com.s22.launcher;

public enum AnimatorProperty
{

    TRANSLATION_X,
    TRANSLATION_Y,
    SCALE_X,
    SCALE_Y,
    ROTATION_Y,
    ALPHA,
    START_DELAY,
    DURATION,
    INTERPOLATOR,
    WITH_LAYER;
}
