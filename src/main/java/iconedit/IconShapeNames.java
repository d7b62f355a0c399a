/*
 * Maps shape index 0 and 1 to fixed name strings.
 */
package iconedit;

import android.util.SparseArray;

public abstract class IconShapeNames {

  public static final SparseArray<String> SHAPE_NAMES = new SparseArray<>(2);

  static {
    SHAPE_NAMES.put(0, "_all");
    SHAPE_NAMES.put(1, "icon_shape");
  }

}
