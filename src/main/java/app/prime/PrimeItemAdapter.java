/*
 * RecyclerView adapter listing the prime screen's feature items, read live from the view's items
 * list, so the count follows that list. Each row is a PrimeItemBinding kept in a
 * PrimeShowBindingHolder; binding sizes the icon to a fixed square, loads the item's code as a
 * drawable resource and shows its label.
 */
package app.prime;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.s22.da.billing.PrimeActivityShowView;

import databinding.PrimeItemBinding;

public final class PrimeItemAdapter extends RecyclerView.Adapter {
    public final PrimeActivityShowView showView;
    public int iconSize = 0;

    public PrimeItemAdapter(PrimeActivityShowView showView) {
        this.showView = showView;
        // 56 dp converted with the system density and truncated to whole pixels; density 2.75
        // gives 154 px.
        iconSize = (int) (Resources.getSystem().getDisplayMetrics().density * 56);
    }

    @Override
    public final int getItemCount() {
        return showView.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrimeShowBindingHolder holder = (PrimeShowBindingHolder) viewHolder;
        CodeLabelPair item = (CodeLabelPair) showView.items.get(i);
        ViewGroup.LayoutParams params = holder.binding.icon.getLayoutParams();
        // Width and height are rewritten on every bind so recycled rows keep the same square size.
        params.width = iconSize;
        params.height = iconSize;
        PrimeItemBinding binding = holder.binding;
        binding.text.setText(item.label);
        binding.icon.setImageResource(item.code);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(PrimeItemAdapter.this.showView.context);
        // Inflated without a parent and not attached; the RecyclerView attaches the row itself.
        PrimeItemBinding itemBinding = PrimeItemBinding.inflate(layoutInflater, null, false);
        View root = itemBinding.getRoot();
        PrimeShowBindingHolder holder = new PrimeShowBindingHolder(root);
        holder.binding = itemBinding;
        return holder;
    }
}
