/*
 * Binds LabelInfo items as top-site tiles. The packageName field becomes a capitalized title, and
 * Glide loads the shortLabel field into the icon. The constructor sets no fields, so sites and
 * activity must be assigned before the list is laid out. Clicks are wired only when clickListener
 * is set.
 */
package app.search.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.sidebar2.ActionClickListener;
import app.model.LabelInfo;
import search.TopSitesCallback;

import java.util.ArrayList;

public final class TopSitesAdapter extends RecyclerView.Adapter {
    public ArrayList sites;
    public SearchActivity activity;
    public TopSitesCallback clickListener;

    @Override
    public final int getItemCount() {
        return this.sites.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopSiteHolder topSiteHolder_ = new TopSiteHolder(LayoutInflater.from(this.activity).inflate(R.layout.top_sites_item, parent, false));
        topSiteHolder_.icon = topSiteHolder_.itemView.findViewById(R.id.top_sites_icon);
        topSiteHolder_.title = topSiteHolder_.itemView.findViewById(R.id.top_sites_title);
        return topSiteHolder_;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TopSiteHolder topSiteHolder_ = (TopSiteHolder) viewHolder;
        String itemTitle_ = ((LabelInfo) this.sites.get(position)).packageName;
        // "cnn" is fully uppercased to "CNN"; any other name gets only its first letter
        // capitalized, e.g. "youtube" becomes "Youtube".
        if (itemTitle_.equals("cnn")) {
            itemTitle_ = itemTitle_.toUpperCase();
        } else {
            // For an empty name substring(0, 1) throws; the exception is swallowed and the empty
            // title is shown.
            try {
                itemTitle_ = itemTitle_.substring(0, 1).toUpperCase() + itemTitle_.substring(1);
            } catch (Exception e) {
            }
        }
        topSiteHolder_.title.setText(itemTitle_);
        // shortLabel is the load source handed to Glide for the icon.
        Glide.with(this.activity).load(((LabelInfo) this.sites.get(position)).shortLabel).into(topSiteHolder_.icon);
        if (this.clickListener != null) {
            topSiteHolder_.itemView.setOnClickListener(new ActionClickListener(4, this, topSiteHolder_));
        }
    }

}
