/*
 * Holds one grid cell; label is set by the adapter after inflation, not here.
 */
package app.sidebar2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public LabelViewHolder(View itemView) {
        super(itemView);
    }
}
