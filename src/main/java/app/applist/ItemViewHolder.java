/*
 * Holds the check, icon and label views of one app cell. AppListAdapter fills these fields right
 * after constructing the holder.
 */
package app.applist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder
{
	public ImageView checkView;
	public ImageView iconView;
	public TextView labelView;
	
	public ItemViewHolder(View view)
	{
		super(view);
	}
}
