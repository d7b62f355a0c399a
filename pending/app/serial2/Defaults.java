/*
 * Holds one shared SerialConfig whose five map slots all use the single EmptyMap instance and
 * whose flag is false.
 */
package app.serial2;

import collections.EmptyMap;

public abstract class Defaults {
    public static final SerialConfig DEFAULT;

    static {
        EmptyMap empty = EmptyMap.INSTANCE;
        DEFAULT = new SerialConfig(empty, empty, empty, empty, empty, false);
    }
}
