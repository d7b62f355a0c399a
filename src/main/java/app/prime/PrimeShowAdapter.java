/*
 * Feeds the activity's productItems list into a RecyclerView, showing one icon and one title per
 * item. Each holder is inflated from prime_show_item and keeps its binding, and on bind the icon
 * is sized to a square of itemSize pixels, computed once from the screen size. The list is read
 * from the activity on every call, so changes to it show after the adapter is notified.
 */
package app.prime;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.s22.da.billing.UpgradePrimeDialogActivity;
import com.s22launcher.galaxy.launcher.R;

import databinding.PrimeItemBinding;

public final class PrimeShowAdapter extends RecyclerView.Adapter {
    public final UpgradePrimeDialogActivity activity;
    public int itemSize = 0;

    public PrimeShowAdapter(UpgradePrimeDialogActivity activity) {
        this.activity = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The division happens before the multiplication: a 1080-pixel short side gives 1080 / 360
        // = 3, times 56 is 168 px, and any short side under 360 px gives 0.
        itemSize = Math.min(dm.widthPixels, dm.heightPixels) / 360 * 56;
    }

    @Override
    public int getItemCount() {
        return activity.productItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrimePreviewHolder vh = (PrimePreviewHolder) holder;
        // Items are stored untyped, so each entry must be a PrimeShowItem.
        PrimeShowItem item = (PrimeShowItem) activity.productItems.get(position);
        {
            ViewGroup.LayoutParams lp = vh.binding.icon.getLayoutParams();
            // Setting width and height to the same itemSize makes the icon square, whatever size
            // the layout gives it.
            lp.height = lp.width = itemSize;
        }
        vh.binding.text.setText(item.title);
        vh.binding.icon.setImageResource(item.iconRes);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        int flag = PrimeItemBinding.ZERO;
        // Inflated with no parent and not attached, so the RecyclerView adds the view itself.
        @SuppressLint("RestrictedApi") PrimeItemBinding b = (PrimeItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.prime_show_item, null, false, DataBindingUtil.getDefaultComponent());
        PrimePreviewHolder vh = new PrimePreviewHolder(b.getRoot());
        // The binding is set right after creation, so onBindViewHolder can rely on it.
        vh.binding = b;
        return vh;
    }
}
