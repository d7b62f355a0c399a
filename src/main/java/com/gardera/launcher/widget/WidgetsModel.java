package com.gardera.launcher.widget;

/**
 * The model's list of installed widget providers, made once with the model.
 */
public class WidgetsModel {
}
