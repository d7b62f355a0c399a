/*
 * Holds a shared constant of zero for the layout package.
 */
package app.ui.layout;

import androidx.collection.ArrayMap;

public abstract class MapConstants {
	
	public static final int DEFAULT_VALUE = 0;

    static {
        new ArrayMap<String, Integer>();
    }
	
}
