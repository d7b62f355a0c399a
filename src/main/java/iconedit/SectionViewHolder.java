/*
 * Holds a section header row; the adapter assigns title after construction.
 */
package iconedit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

  public TextView title; //item view of title

  public SectionViewHolder(View view) {
    super(view);
  }

}
