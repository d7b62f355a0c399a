package app.iconpack2;

import android.util.SparseArray;

/**
 * The loaded items of a model, keyed by their int id.
 */
public class ItemStore<E> extends SparseArray<E> {
}
