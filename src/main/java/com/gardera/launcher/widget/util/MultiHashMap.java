package com.gardera.launcher.widget.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map from each key to the list of values added under it.
 */
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {
}
