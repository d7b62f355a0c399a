/*
 * Lets the user reorder the cards of CardManager by long-pressing and dragging up or down; swiping
 * is turned off. Each reported move swaps the two entries in cards and tells the manager's
 * adapter, which keeps the list order and the on-screen order the same.
 */
package search;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.CardManager;

import java.util.Collections;

public final class CardDragCallback extends ItemTouchHelper.Callback {
	public final CardManager cardManager;

	public CardDragCallback(CardManager cardManager) {
		super();
		this.cardManager = cardManager;
	}

	@Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Drag flags allow up and down only, and the swipe flags are 0, so rows cannot be swiped
		// away.
		return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN), 0);
	}

	@Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
	public final boolean isLongPressDragEnabled() {
		return true;
	}

	@Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
		int fromPos = from.getAdapterPosition();
		int toPos = to.getAdapterPosition();
		CardManager manager = cardManager;
		// The list is changed before notifyItemMoved, so the adapter reads the new order when it
		// rebinds the moved rows. CardAdapter reads the same list, so the new order shows on the
		// next bind.
		Collections.swap(manager.cards, fromPos, toPos);
		manager.adapter.notifyItemMoved(fromPos, toPos);
		// Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
		// dragged row at its new position.
		return true;
	}

	@Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	}
}
