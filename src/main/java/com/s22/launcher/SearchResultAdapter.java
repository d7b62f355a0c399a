/*
 * List adapter over the search view's searchResults list, which it reads afresh on every call, so
 * the count and the rows follow whatever that list holds at the time. Each row shows the app's
 * icon beside its title and gets two click listeners.
 */
package com.s22.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.loadingicon.FastBitmapDrawable;

import com.s22launcher.galaxy.launcher.R;

public final class SearchResultAdapter extends BaseAdapter implements Filterable {
   public AppsFilter filter;
   public final AppsSearchView searchView;

   public SearchResultAdapter(AppsSearchView searchView) {
      this.searchView = searchView;
   }

   public final int getCount() {
      return searchView.searchResults.size();
   }

   /**
    * The filter is created on first request and then reused, so all filter calls share one
    * AppsFilter.
    */
   public final Filter getFilter() {
      if (filter == null) {
         filter = new AppsFilter(this);
      }
      return filter;
   }

   public final Object getItem(int index) {
      return (AppInfo2)searchView.searchResults.get(index);
   }

   public final long getItemId(int index) {
      return (long)index;
   }

   public final View getView(int index, View convertView, final ViewGroup parent) {
      View newLayout;
      // A row is inflated only when no recycled view is passed. The IconTextHolder in its tag
      // keeps the two child views, so recycled rows skip findViewById. Inflating with a null
      // parent ignores the layout root's params.
      if (convertView == null) {
         LayoutInflater inflater = searchView.layoutInflater;
         newLayout = inflater.inflate(R.layout.apps_search_item, null);
         IconTextHolder newHolder = new IconTextHolder();
         newHolder.icon = (ImageView)newLayout.findViewById(R.id.mark);
         newHolder.title = (TextView)newLayout.findViewById(R.id.appName);
         newLayout.setTag(newHolder);
      } else {
         newLayout = convertView;
      }

      IconTextHolder holder = (IconTextHolder)newLayout.getTag();
      final AppInfo2 item = (AppInfo2)searchView.searchResults.get(index);
      TextView title = holder.title;
      // A new FastBitmapDrawable wraps the item's bitmap on every bind and becomes the left
      // compound drawable at its intrinsic size, 20px from the text.
      FastBitmapDrawable iconDrawable = new FastBitmapDrawable(item.iconHolder.bitmap, 0, false);
      title.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
      holder.title.setCompoundDrawablePadding(20);
      holder.title.setText(item.title);
      holder.title.setTextColor(searchView.textColor);
      // The text size is the profile's textScale times 1.2, in sp, since setTextSize(float) uses
      // scaled pixels.
      holder.title.setTextSize(AppContextHolder.getInstance(searchView.launcher).profileManager.profile.textScale * 1.2F);
      // The listeners are replaced on each bind, so a recycled row never acts on an earlier item;
      // mode 0 goes on the icon and mode 1 on the title.
      holder.icon.setOnClickListener(new SearchResultClickListener2(this, item, 0));

      holder.title.setOnClickListener(new SearchResultClickListener2(this, item, 1));

      return newLayout;
   }

}
