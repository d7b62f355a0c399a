/*
 * Caches load paths under a key built from their data, resource and transcode classes, storing the
 * shared empty placeholder in place of a null path. Writes lock on the map itself, so any reader
 * must lock on the same map to see consistent entries.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.collections.AppSortComparator;
import app.collections.LoadPath;
import app.convert.Converter;
import app.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds load paths keyed by their data, resource and transcode classes.
 */
public final class LoadPathCache {
    /**
     * Because the map stores this for a null path, a key that was put with no path can be told
     * apart from a key never put, since ArrayMap.get returns null only for the latter.
     */
    public static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new AppSortComparator<>(Object.class, Object.class,
                                    Object.class, Collections.emptyList(),
                                    new Converter(0), null)),
                    null);
    /**
     * ArrayMap is not thread-safe; put guards it by synchronizing on this map.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    public final AtomicReference<MultiClassKey> keyRef =
            new AtomicReference<>();

    public void put(
            @NonNull Class<?> dataClass,
            @NonNull Class<?> resourceClass,
            @NonNull Class<?> transcodeClass,
            @Nullable LoadPath<?, ?, ?> loadPath) {
        synchronized (cache) {
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    // A missing load path is stored as the empty placeholder.
                    loadPath == null ? EMPTY_LOAD_PATH : loadPath);
        }
    }
}
