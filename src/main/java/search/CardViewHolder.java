/*
 * Holds a card row's icon and title views. CardAdapter.onCreateViewHolder assigns them after
 * construction, so both are null until then.
 */
package search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
	public ImageView iconView;
	public TextView titleView;

	public CardViewHolder(View itemView) {
		super(itemView);
	}
}
