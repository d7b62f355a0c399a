/*
 * Holds the name text, preview image, applied marker and prime badge of one theme item. These
 * views are looked up once when the holder is created, so binding does not search for them again.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final ImageView image;
    public final ImageView applyIcon;
    public final ImageView primeIcon;

    public ThemeViewHolder(View view) {
        super(view);
        this.name = (TextView) view.findViewById(R.id.theme_name);
        this.image = (ImageView) view.findViewById(R.id.image_view);
        this.applyIcon = (ImageView) view.findViewById(R.id.apply_icon);
        // findViewById returns null when the layout has no prime_icon view; onBindViewHolder
        // checks for that, but it uses the other three views without a check.
        this.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
    }
}
