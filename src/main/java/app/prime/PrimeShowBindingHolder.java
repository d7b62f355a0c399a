/*
 * ViewHolder that keeps a PrimeItemBinding in a public field, which stays null until the creating
 * code assigns it.
 */
package app.prime;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import databinding.PrimeItemBinding;

public final class PrimeShowBindingHolder extends RecyclerView.ViewHolder {
    public PrimeItemBinding binding;

    public PrimeShowBindingHolder(@NonNull View itemView) {
        super(itemView);
    }
}
