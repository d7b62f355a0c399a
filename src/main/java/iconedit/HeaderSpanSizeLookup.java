/*
 * Makes the section header row (view type 1 from the activity's template adapter) span four grid
 * columns, and makes every other cell span one.
 */
package iconedit;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welrovan.editlib.EditInfoActivity;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  public final EditInfoActivity activity;

  public HeaderSpanSizeLookup(EditInfoActivity imtActivity) {
    activity = imtActivity;
  }

  @Override
  public final int getSpanSize(int pos) {
    return activity.templateAdapter.getItemViewType(pos) == 1 ? 4 : 1;
  }

}
