/*
 * RecyclerView view holder that carries a bubble text view field, which the constructor leaves
 * unset.
 */
package com.s22.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BubbleViewHolder extends RecyclerView.ViewHolder
{
	public BubbleTextView bubbleText;
	
	public BubbleViewHolder(View itemView)
	{
		super(itemView);
	}
}
