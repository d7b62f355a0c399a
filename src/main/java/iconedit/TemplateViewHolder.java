/*
 * Caches the icon, label and apply-marker views of one template cell, found once by id when the
 * holder is created; applyIcon may be null.
 */
package iconedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

public final class TemplateViewHolder extends RecyclerView.ViewHolder {

  public final ImageView icon;
  public final ImageView applyIcon;
  public final TextView label;

  public TemplateViewHolder(View view) {
    super(view);
    icon = view.findViewById(R.id.template_item);
    label = view.findViewById(R.id.tv_template);
    applyIcon = view.findViewById(R.id.template_item_apply);
  }

}
