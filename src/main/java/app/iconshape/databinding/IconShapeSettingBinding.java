/*
 * Abstract data binding that holds a typed reference to each view of the icon shape settings
 * layout, so callers reach every view through a field. The constructor registers the binding
 * component and root view with ViewDataBinding, declaring no observable fields, then copies each
 * view argument into a public final field, after which the references never change. A concrete
 * subclass supplies the rebind logic. Most fields are RadioButtons; the rest are containers, a
 * switch, an image and a text view.
 */
package app.iconshape.databinding;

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
import androidx.databinding.ViewDataBinding;

/**
 * Does no view lookup of its own, so subclasses must pass views that are already resolved; a null
 * argument is simply stored as a null field.
 */
public abstract class IconShapeSettingBinding extends ViewDataBinding {

  /**
   * Fields, like the constructor parameters, are sorted strictly by name rather than by position
   * in the layout, so shape10 comes before shape2 and shapeGroup falls between shapeFlower9 and
   * shapeHeart.
   */
  public final android.widget.ImageView back;

  public final android.widget.FrameLayout content;

  public final LinearLayout enableIconShape;

  public final LinearLayout flowerShapeContainer;

  public final android.widget.RelativeLayout fragmentContainer;

  /**
   * The only SwitchCompat field, and the only two-state toggle held by this binding.
   */
  public final androidx.appcompat.widget.SwitchCompat iconThemeMasking;

  public final LinearLayout previewIcons;

  /**
   * First of 15 numbered RadioButtons; name order places shape10 through shape15 between shape1
   * and shape2.
   */
  public final android.widget.RadioButton shape1;

  public final android.widget.RadioButton shape10;

  public final android.widget.RadioButton shape11;

  public final android.widget.RadioButton shape12;

  public final android.widget.RadioButton shape13;

  public final android.widget.RadioButton shape14;

  public final android.widget.RadioButton shape15;

  public final android.widget.RadioButton shape2;

  public final android.widget.RadioButton shape3;

  public final android.widget.RadioButton shape4;

  public final android.widget.RadioButton shape5;

  public final android.widget.RadioButton shape6;

  public final android.widget.RadioButton shape7;

  public final android.widget.RadioButton shape8;

  public final android.widget.RadioButton shape9;

  /**
   * From here the RadioButtons have descriptive names. Counting the numbered and flower ones, the
   * binding holds 44 RadioButton fields in all.
   */
  public final android.widget.RadioButton shapeAmber;

  public final android.widget.RadioButton shapeCircle;

  /**
   * Twelve flower-numbered RadioButtons, again in name order, so shapeFlower10 to shapeFlower12
   * come before shapeFlower2.
   */
  public final android.widget.RadioButton shapeFlower1;

  public final android.widget.RadioButton shapeFlower10;

  public final android.widget.RadioButton shapeFlower11;

  public final android.widget.RadioButton shapeFlower12;

  public final android.widget.RadioButton shapeFlower2;

  public final android.widget.RadioButton shapeFlower3;

  public final android.widget.RadioButton shapeFlower4;

  public final android.widget.RadioButton shapeFlower5;

  public final android.widget.RadioButton shapeFlower6;

  public final android.widget.RadioButton shapeFlower7;

  public final android.widget.RadioButton shapeFlower8;

  public final android.widget.RadioButton shapeFlower9;

  /**
   * The only GridLayout field; it sits among the RadioButtons only because of name order.
   */
  public final GridLayout shapeGroup;

  public final android.widget.RadioButton shapeHeart;

  public final android.widget.RadioButton shapeHexagon;

  public final android.widget.RadioButton shapeHive;

  public final android.widget.RadioButton shapeLemon;

  public final android.widget.RadioButton shapeNone;

  public final android.widget.RadioButton shapeOctagon;

  /**
   * The only field declared as a plain TextView, placed between shapeOctagon and
   * shapeRoundPentagon by name order.
   */
  public final android.widget.TextView shapeOtherTitle;

  public final android.widget.RadioButton shapeRoundPentagon;

  public final android.widget.RadioButton shapeRoundRectangle;

  public final android.widget.RadioButton shapeRoundedSquare;

  public final android.widget.RadioButton shapeSquare;

  public final android.widget.RadioButton shapeSquareSmallCorners;

  public final android.widget.RadioButton shapeSquircle;

  public final android.widget.RadioButton shapeStamp;

  public final android.widget.RadioButton shapeStar;

  public final RadioButton shapeTeardrop;

  /**
   * Arguments arrive in the same name order as the fields. Because most of them share the
   * RadioButton type, a caller that shifts one position still compiles and binds the wrong view.
   */
  public IconShapeSettingBinding(DataBindingComponent _bindingComponent, View _root
      , ImageView back, FrameLayout content, LinearLayout enableIconShape, LinearLayout flowerShapeContainer, RelativeLayout fragmentContainer
      , SwitchCompat iconThemeMasking, LinearLayout previewIcons, RadioButton shape1, RadioButton shape10, RadioButton shape11
      , RadioButton shape12, RadioButton shape13, RadioButton shape14, RadioButton shape15, RadioButton shape2, RadioButton shape3
      , RadioButton shape4, RadioButton shape5, RadioButton shape6, RadioButton shape7, RadioButton shape8, RadioButton shape9
      , RadioButton shapeAmber, RadioButton shapeCircle, RadioButton shapeFlower1, RadioButton shapeFlower10, RadioButton shapeFlower11, RadioButton shapeFlower12
      , RadioButton shapeFlower2, RadioButton shapeFlower3, RadioButton shapeFlower4, RadioButton shapeFlower5, RadioButton shapeFlower6, RadioButton shapeFlower7
      , RadioButton shapeFlower8, RadioButton shapeFlower9, GridLayout shapeGroup, RadioButton shapeHeart, RadioButton shapeHexagon, RadioButton shapeHive
      , RadioButton shapeLemon, RadioButton shapeNone, RadioButton shapeOctagon, TextView shapeOtherTitle, RadioButton shapeRoundPentagon, RadioButton shapeRoundRectangle
      , RadioButton shapeRoundedSquare, RadioButton shapeSquare, RadioButton shapeSquareSmallCorners, RadioButton shapeSquircle, RadioButton shapeStamp, RadioButton shapeStar
      , RadioButton shapeTeardrop) {
    // The cast to Object selects the ViewDataBinding constructor that takes an Object component.
    // The 0 declares no observable fields, which is why the subclass's onFieldChange has nothing
    // to handle.
    super((Object) _bindingComponent, _root, 0);
    // Each field is assigned exactly once here and is final, so these references stay fixed for
    // the life of the binding.
    this.back = back;
    this.content = content;
    this.enableIconShape = enableIconShape;
    this.flowerShapeContainer = flowerShapeContainer;
    this.fragmentContainer = fragmentContainer;
    this.iconThemeMasking = iconThemeMasking;
    this.previewIcons = previewIcons;
    this.shape1 = shape1;
    this.shape10 = shape10;
    this.shape11 = shape11;
    this.shape12 = shape12;
    this.shape13 = shape13;
    this.shape14 = shape14;
    this.shape15 = shape15;
    this.shape2 = shape2;
    this.shape3 = shape3;
    this.shape4 = shape4;
    this.shape5 = shape5;
    this.shape6 = shape6;
    this.shape7 = shape7;
    this.shape8 = shape8;
    this.shape9 = shape9;
    this.shapeAmber = shapeAmber;
    this.shapeCircle = shapeCircle;
    this.shapeFlower1 = shapeFlower1;
    this.shapeFlower10 = shapeFlower10;
    this.shapeFlower11 = shapeFlower11;
    this.shapeFlower12 = shapeFlower12;
    this.shapeFlower2 = shapeFlower2;
    this.shapeFlower3 = shapeFlower3;
    this.shapeFlower4 = shapeFlower4;
    this.shapeFlower5 = shapeFlower5;
    this.shapeFlower6 = shapeFlower6;
    this.shapeFlower7 = shapeFlower7;
    this.shapeFlower8 = shapeFlower8;
    this.shapeFlower9 = shapeFlower9;
    this.shapeGroup = shapeGroup;
    this.shapeHeart = shapeHeart;
    this.shapeHexagon = shapeHexagon;
    this.shapeHive = shapeHive;
    this.shapeLemon = shapeLemon;
    this.shapeNone = shapeNone;
    this.shapeOctagon = shapeOctagon;
    this.shapeOtherTitle = shapeOtherTitle;
    this.shapeRoundPentagon = shapeRoundPentagon;
    this.shapeRoundRectangle = shapeRoundRectangle;
    this.shapeRoundedSquare = shapeRoundedSquare;
    this.shapeSquare = shapeSquare;
    this.shapeSquareSmallCorners = shapeSquareSmallCorners;
    this.shapeSquircle = shapeSquircle;
    this.shapeStamp = shapeStamp;
    this.shapeStar = shapeStar;
    this.shapeTeardrop = shapeTeardrop;
  }
}
