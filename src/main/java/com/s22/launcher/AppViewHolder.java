/*
 * RecyclerView holder for an app row, with fields for icon, check, title and subtitle views. The
 * constructor only passes the row view to the superclass, so the caller assigns those fields.
 */
package com.s22.launcher;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder
{

    public ImageView iconView;
    public CheckedTextView checkView;
    public TextView titleView;
    public TextView subtitleView;

    public AppViewHolder(View view)
    {
        super(view);
    }
}
