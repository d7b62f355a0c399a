/*
 * RecyclerView holder for a thumbnail item. The constructor only passes the view on, and image
 * starts out null.
 */
package thumbnail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
	
	public ImageView image;
	
	public ThumbnailViewHolder(final View view) {
		super(view);
	}

}
