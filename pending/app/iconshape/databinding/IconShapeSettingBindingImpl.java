/*
 * Concrete data binding for the icon shape settings layout. The constructor hands every view
 * reference to the abstract parent, a static table gives each layout view id a small index, and a
 * dirty-flag bitmask records whether a rebind is pending. invalidateAll sets the mask and asks the
 * framework to rebind, hasPendingBindings reports it, and executeBindings only clears it without
 * touching any view. setVariable returns true only for variable id 1, and onFieldChange never
 * reacts because no observable fields are registered.
 */
package app.iconshape.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.solririo.iconshape.activity.IconShapeSettingActivity;

public final class IconShapeSettingBindingImpl extends IconShapeSettingBinding  {

  /**
   * Maps each view resource id, taken from several R classes including the platform's android.R,
   * to a distinct index from 1 to 57 in declaration order: back maps to 2 and shape_15 to 57. Four
   * ids here (legacy_icon, main_settings, title, widget_frame) have no matching field in the
   * parent binding.
   */
  public static final SparseIntArray ID_INDEX_MAP;

  /**
   * Bitmask of pending work, where zero means nothing is left to bind. Every read and write in
   * this class happens inside synchronized(this), so a value set by invalidateAll on one thread is
   * seen by hasPendingBindings or executeBindings on another.
   */
  public long dirtyFlags;

  static {
    // Filled once when the class loads. Indices start at 1, so they never clash with the 0 that
    // SparseIntArray.get returns for an id that is not in the table.
    ID_INDEX_MAP = new SparseIntArray();
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.fragment_container, 1);
    ID_INDEX_MAP.put(com.ironsource.sdk.mediation.R.id.back, 2);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.preview_icons, 3);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.legacy_icon, 4);
    ID_INDEX_MAP.put(com.cyratra.android.R.id.content, 5);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.main_settings, 6);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.enable_icon_shape, 7);
    ID_INDEX_MAP.put(android.R.id.title, 8);
    ID_INDEX_MAP.put(android.R.id.widget_frame, 9);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.icon_theme_masking, 10);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_group, 11);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.flower_shape_container, 12);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_1, 13);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_2, 14);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_3, 15);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_4, 16);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_5, 17);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_6, 18);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_7, 19);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_8, 20);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_9, 21);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_10, 22);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_11, 23);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_flower_12, 24);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_other_title, 25);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_none, 26);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_square_small_corners, 27);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_rounded_square, 28);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_squircle, 29);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_square, 30);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_circle, 31);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_teardrop, 32);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_hexagon, 33);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_4, 34);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_amber, 35);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_stamp, 36);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_octagon, 37);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_lemon, 38);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_hive, 39);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_round_pentagon, 40);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_round_rectangle, 41);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_heart, 42);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_star, 43);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_1, 44);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_2, 45);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_3, 46);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_5, 47);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_6, 48);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_7, 49);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_8, 50);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_9, 51);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_10, 52);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_11, 53);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_12, 54);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_13, 55);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_14, 56);
    ID_INDEX_MAP.put(com.s22launcher.galaxy.launcher.R.id.shape_15, 57);
  }


  /**
   * Takes the root and each view already resolved from the inflated layout and forwards them
   * unchanged to the parent. The argument order must match the parent's parameter list position by
   * position. Because 44 of the arguments are RadioButtons, swapping two of them would still
   * compile but bind the wrong view to a field.
   */
  public IconShapeSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      ImageView back, FrameLayout content, LinearLayout enableIconShape, LinearLayout
      flowerShapeContainer, RelativeLayout fragmentContainer, SwitchCompat iconThemeMasking, LinearLayout previewIcons,
      RadioButton shape1, RadioButton shape10, RadioButton shape11, RadioButton
      shape12, RadioButton shape13, RadioButton shape14, RadioButton shape15,
      RadioButton shape2, RadioButton shape3, RadioButton shape4, RadioButton
      shape5, RadioButton shape6, RadioButton shape7, RadioButton
      shape8, RadioButton shape9, RadioButton shapeAmber, RadioButton
      shapeCircle, RadioButton shapeFlower1, RadioButton shapeFlower10, RadioButton shapeFlower11,
      RadioButton shapeFlower12, RadioButton shapeFlower2, RadioButton shapeFlower3, RadioButton
      shapeFlower4, RadioButton shapeFlower5, RadioButton shapeFlower6, RadioButton shapeFlower7,
      RadioButton shapeFlower8, RadioButton shapeFlower9, GridLayout shapeGroup,
      RadioButton shapeHeart, RadioButton shapeHexagon, RadioButton shapeHive, RadioButton shapeLemon,
      RadioButton shapeNone, RadioButton shapeOctagon, TextView shapeOtherTitle, RadioButton shapeRoundPentagon, RadioButton
      shapeRoundRectangle, RadioButton shapeRoundedSquare, RadioButton shapeSquare, RadioButton shapeSquareSmallCorners,
      RadioButton shapeSquircle, RadioButton shapeStamp, RadioButton shapeStar, RadioButton shapeTeardrop) {
    super(bindingComponent, root
        , back
        , content
        , enableIconShape
        , flowerShapeContainer
        , fragmentContainer
        , iconThemeMasking
        , previewIcons
        , shape1
        , shape10
        , shape11
        , shape12
        , shape13
        , shape14
        , shape15
        , shape2
        , shape3
        , shape4
        , shape5
        , shape6
        , shape7
        , shape8
        , shape9
        , shapeAmber
        , shapeCircle
        , shapeFlower1
        , shapeFlower10
        , shapeFlower11
        , shapeFlower12
        , shapeFlower2
        , shapeFlower3
        , shapeFlower4
        , shapeFlower5
        , shapeFlower6
        , shapeFlower7
        , shapeFlower8
        , shapeFlower9
        , shapeGroup
        , shapeHeart
        , shapeHexagon
        , shapeHive
        , shapeLemon
        , shapeNone
        , shapeOctagon
        , shapeOtherTitle
        , shapeRoundPentagon
        , shapeRoundRectangle
        , shapeRoundedSquare
        , shapeSquare
        , shapeSquareSmallCorners
        , shapeSquircle
        , shapeStamp
        , shapeStar
        , shapeTeardrop);
  }
  /**
   * Marks the binding stale and schedules a rebind. After this call hasPendingBindings returns
   * true until executeBindings resets the mask to 0.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR, so any earlier bits are replaced; that is harmless here
        // because executeBindings never checks which bits are set.
        dirtyFlags = 0x2L;
    }
    // Runs after the synchronized block ends, so the monitor is not held while the framework
    // schedules the rebind.
    requestRebind();
  }

  /**
   * True from an invalidateAll until the next executeBindings clears the mask.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  /**
   * Only variable id 1 is accepted: the value is cast to IconShapeSettingActivity and true is
   * returned. A value of another type throws ClassCastException at the cast, while null passes the
   * cast and still returns true.
   */
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      // only the type is checked; the layout binds nothing from the activity
      IconShapeSettingActivity activity = (IconShapeSettingActivity) variable;
    }
    else {
      // Any other id leaves the binding untouched and reports that this layout has no such
      // variable.
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * The parent was built with a local field count of 0, so no observable object is ever
   * registered, there is no case to match, and every change report returns false.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  /**
   * Only resets the mask to 0, which ends the pending state seen by hasPendingBindings; no view is
   * read or written here.
   */
  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
