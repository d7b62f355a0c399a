/*
 * Backs a list of checkable corner positions. Labels supply each row's text and the row count,
 * values give each row's initial check state, and user changes are written into the checked array
 * through one CornerCheckListener per row. Rows are inflated once and reused through a
 * CornerViewHolder stored as the view tag, and the checked array is what the selection dialog
 * later saves.
 */
package corner.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.sidebar.ClickRouter;
import com.s22launcher.galaxy.launcher.R;

public final class CornerAdapter extends BaseAdapter {
    public Context context;
    /**
     * labels, checked and values must each hold at least getCount() entries, because getView and
     * the row listener index all three by position.
     */
    public String[] labels;
    public Boolean[] checked;
    public String[] values;

    @Override
    public final int getCount() {
        return this.labels.length;
    }

    @Override
    public final Object getItem(int i) {
        // Rows expose no data object; callers work with the position, which getItemId also
        // returns.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CornerViewHolder cornerViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_choose_corner, viewGroup, false);
            View itemView = view.findViewById(R.id.rv_corner_item);
            cornerViewHolder = new CornerViewHolder();
            cornerViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose_corner);
            cornerViewHolder.label = (TextView) view.findViewById(R.id.tv_corner_position);
            itemView.setOnClickListener(new ClickRouter(cornerViewHolder, 12));
            view.setTag(cornerViewHolder);
        } else {
            cornerViewHolder = (CornerViewHolder) view.getTag();
        }
        // The old listener is detached before setChecked so that restoring a recycled row's state
        // does not write into the checked slot of the position that row showed before.
        cornerViewHolder.checkBox.setOnCheckedChangeListener(null);
        // Only the text true in any letter case, such as TRUE or True, checks the box; any other
        // value leaves it unchecked.
        cornerViewHolder.checkBox.setChecked(this.values[i].equalsIgnoreCase("true"));
        cornerViewHolder.checkBox.setOnCheckedChangeListener(new CornerCheckListener(this, i));
        cornerViewHolder.label.setText(this.labels[i]);
        return view;
    }
}
