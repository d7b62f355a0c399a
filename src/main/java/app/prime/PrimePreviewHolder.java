/*
 * ViewHolder that carries a PrimeItemBinding; the field starts null and must be assigned by the
 * code that creates the holder before it is bound.
 */
package app.prime;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import databinding.PrimeItemBinding;

public final class PrimePreviewHolder extends RecyclerView.ViewHolder {
    public PrimeItemBinding binding;

    public PrimePreviewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
