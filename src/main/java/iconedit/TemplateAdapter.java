/*
 * Feeds the icon template grid of EditInfoActivity. Position 0 is a section header (view type 1),
 * and every later position shows one drawable from the activity's templateHolder source list, so
 * adapter positions run one ahead of list indices. Each cell is tinted with a preset colour chosen
 * per group of four unless the host uses its regular colour. Only list entries 1 and 2 get a
 * label, and the apply marker shows on the entry that matches the holder's pos. Clicks are wired
 * at bind time to an IconClickListener built from the list index and the holder.
 */
package iconedit;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.editlib.EditInfoActivity;
import com.s22.launcher.IconClickListener;
import com.s22.launcher.IconPackState;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public final class TemplateAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  public final EditInfoActivity activity;

  public TemplateAdapter(EditInfoActivity imt) {
    activity = imt;
  }

  @Override
  public final int getItemCount() {
    // One extra slot for the header at position 0.
    return ((ArrayList) activity.templateHolder.source).size() + 1;
  }

  @Override
  public final int getItemViewType(int pos) {
    return pos == 0 ? 1 : 2;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TemplateViewHolder) {
      EditInfoActivity activity = this.activity;
      // Converts the adapter position to a list index: position 1 maps to entry 0.
      int pos = position - 1;
      TemplateViewHolder viewHolder = (TemplateViewHolder) holder;

      IconPackState iconPackState = activity.templateHolder;

      // The holder's buffer serves as the host activity for resources, colours and the
      // regular-colour flag.
      EditInfoActivity host = (EditInfoActivity) iconPackState.buffer;
      Drawable drawable = host.getResources().getDrawable(
          ((Integer) ((ArrayList) iconPackState.source).get(pos)).intValue());
      // Entries 0–3 use presetColors[0], 4–7 use presetColors[1] and so on; index 6 gives colorId
      // 1. presetColors needs at least one colour for every group of four entries.
      int colorId = (pos) / 4;
      if (!host.isRegularColor) {
        drawable.setColorFilter(new PorterDuffColorFilter(host.presetColors[colorId], PorterDuff.Mode.SRC_IN));
      }
      viewHolder.icon.setImageDrawable(drawable);

      TextView label = viewHolder.label;
      if (pos == 2) {
        label.setText(host.getResources().getString(R.string.edit_app_icon_pic));
        label.setVisibility(View.VISIBLE);
        if (!host.isRegularColor) {
          label.setTextColor(host.presetColors[colorId]);
        }
      } else if (pos == 1) {
        label.setText(host.getResources().getString(R.string.edit_app_icon_pack));
        if (!host.isRegularColor) {
          label.setTextColor(host.presetColors[colorId]);
        }
        label.setVisibility(View.VISIBLE);
      } else {
        label.setVisibility(View.GONE);
      }

      ImageView applyIcon = viewHolder.applyIcon;
      // Null when the inflated item layout has no template_item_apply view.
      if(applyIcon != null) {
        applyIcon.setVisibility((iconPackState.pos == pos) ?
              View.VISIBLE : View.GONE);
      }

      // The tag and the click listener carry the list index, not the adapter position.
      viewHolder.itemView.setTag(pos);
      viewHolder.itemView.setOnClickListener(new IconClickListener(pos, 1, iconPackState));
    } else if (holder instanceof SectionViewHolder) {
      ((SectionViewHolder) holder).title.setText("IconShape");
    }
  }

  @Override
  public final void onClick(View v) {
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    EditInfoActivity activity = this.activity;
    switch (viewType) {
      case 2:
        View itemView = LayoutInflater.from(activity).
                inflate(R.layout.edit_info_template_item, parent, false);
        // This listener does nothing and is replaced by the IconClickListener when the cell is
        // bound.
        itemView.setOnClickListener(this);
        return new TemplateViewHolder(itemView);

      case 1:
        itemView = LayoutInflater.from(activity).
                inflate(R.layout.edit_info_section, parent, false);
        SectionViewHolder sectionView = new SectionViewHolder(itemView);
        // The section layout's root view is itself the TextView.
        sectionView.title = (TextView) itemView;
        return sectionView;

      default:
        // Any other view type yields no holder.
        return null;
    }
  }

}
