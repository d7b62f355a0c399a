/*
 * Holds one badge row's views; BadgeAdapter assigns the fields right after construction and reads
 * them when binding.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BadgeViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public ImageView icon;
    public View line;
    public TextView name;

    public BadgeViewHolder(View view) {
        super(view);
    }
}
