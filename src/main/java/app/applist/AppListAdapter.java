/*
 * Lists apps as square cells, each showing a check mark, an icon and a label taken from a
 * ShortcutInfo2 item. The inflater, items, recyclerView and iconLoader fields are assigned from
 * outside. The inflater and recyclerView must be set before the RecyclerView creates any view.
 * Clicks go to a CardClickListener built with this adapter, the item and its holder.
 */
package app.applist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import app.model.apps.ShortcutInfo2;

import search.CardClickListener;

import app.behavior.AdCallback;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter
{
	public LayoutInflater inflater;
	public ArrayList items;
	public RecyclerView recyclerView;
	public AdCallback iconLoader;
	
	@Override
	public final int getItemCount()
	{
		// A null list counts as empty, so nothing is shown and the adapter does not fail.
		return items != null ? items.size() : 0;
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ItemViewHolder vh= (ItemViewHolder)holder;
		ShortcutInfo2 item= (ShortcutInfo2)items.get(position);
		
		vh.checkView.setImageResource(item.selected ? R.drawable.app_check : R.drawable.app_uncheck);
		vh.iconView.setImageBitmap(item.icon);
		vh.labelView.setText(item.title);
		// A fresh listener is attached on every bind, so a recycled holder never keeps the
		// listener of the item it showed before.
		vh.itemView.setOnClickListener(new CardClickListener(this, item, vh, 2));
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view=inflater.inflate(R.layout.app_select_apps_item, parent, false);
		ItemViewHolder vh=new ItemViewHolder(view);
		vh.checkView=view.findViewById(R.id.app_select_item_check);
		vh.iconView=view.findViewById(R.id.app_select_item_iv);
		vh.labelView=view.findViewById(R.id.app_select_item_tv);
		
		// Each cell is a quarter of the list's measured width; for example, a width of 1080 px
		// gives 270 px square cells. The list must already be measured, otherwise the size comes
		// out as 0.
		int itemSize=recyclerView.getMeasuredWidth() / 4;
		ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
		layoutParams.height=itemSize;
		layoutParams.width=itemSize;
		// Forcing the cell to exactly itemSize in both
		// dimensions.
		view.measure(View.MeasureSpec.makeMeasureSpec(itemSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(itemSize, View.MeasureSpec.EXACTLY));
		return vh;
	}
}
