/*
 * Supplies the rows of a MaterialAlertDialogBuilder list, one per entry in mTitles. Each row shows
 * its title, an optional prime marker and a check box that only marks the preselected row.
 * getCount, getItem and getItemId all index by the same position, so mTitles, and mPrimeFlags when
 * markers are shown, must cover every position.
 */
package com.s22.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.s22launcher.galaxy.launcher.R;

public final class DrawerSortAdapter extends BaseAdapter
{
  public final boolean mShowPrime;
  public final int mSelected;
  public final MaterialAlertDialogBuilder mBuilder;
  public final String[] mTitles;
  /**
   * Runs parallel to mTitles; an entry equal to "isPrime" shows the marker for that row, and null
   * entries are allowed. It is read only when mShowPrime is true.
   */
  public final String[] mPrimeFlags;
  
  public DrawerSortAdapter(MaterialAlertDialogBuilder builder, boolean showPrime, String[] primeFlags, int selected, String[] titles)
  {
    mBuilder = builder;
    mShowPrime = showPrime;
    mPrimeFlags = primeFlags;
    mSelected = selected;
    mTitles = titles;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    // Recycled rows keep their old state, so every view property below is set on each call, not
    // only after inflation.
    if(view == null)
    {
      LayoutInflater inflater = LayoutInflater.from(mBuilder.getContext());
      view = inflater.inflate(R.layout.pref_drawer_sort_item_layout, parent, false);
    }
    
    ImageView iconView = view.findViewById(R.id.iconId);
    TextView titleView = view.findViewById(R.id.titleId);
    TextView summaryView = view.findViewById(R.id.summaryId);
    CompoundButton checkbox = view.findViewById(R.id.checkboxId);
    // With the box neither clickable nor focusable, touches go to the list row instead of toggling
    // the box on their own.
    checkbox.setClickable(false);
    checkbox.setFocusable(false);
    checkbox.setFocusableInTouchMode(false);
    
    ImageView mPrime = view.findViewById(R.id.list_prime);
    
    iconView.setVisibility(ImageView.GONE);
    
    titleView.setText(mTitles[position]);
    summaryView.setVisibility(ImageView.GONE);
    
    // INVISIBLE keeps the marker's space in every row while markers are in use; GONE removes it
    // entirely when no markers are shown.
    if(mShowPrime)
    {
      if(mPrimeFlags[position] != null && mPrimeFlags[position].equals("isPrime"))
      {
        mPrime.setVisibility(ImageView.VISIBLE);
      }
      else
      {
        mPrime.setVisibility(ImageView.INVISIBLE);
      }
    }
    else
    {
      mPrime.setVisibility(ImageView.GONE);
    }
    // Only the row whose position equals mSelected is checked; for example, mSelected 2 checks the
    // third row, and -1 checks none.
    checkbox.setChecked(mSelected == position);
    
    return view;
  }
  
  @Override
  public final int getCount()
  {
    return mTitles.length;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return mTitles[position];
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id.
    return position;
  }
}
