/*
 * Holds one dock preview row's views; DockPreviewAdapter fills the fields after construction and
 * uses either icon or text for each position.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DockPreviewViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout content;
    public ImageView icon;
    public TextView text;

    public DockPreviewViewHolder(View view) {
        super(view);
    }
}
