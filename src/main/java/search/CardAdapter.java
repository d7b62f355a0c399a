/*
 * Shows the cards list of CardManager in a RecyclerView, one row per card with its label and a
 * visibility icon. Binding reads the card at the row's position. The icon's CardClickListener of
 * type 0 flips the card's visible flag and asks this adapter to rebind that row, so the row's look
 * always follows the flag.
 */
package search;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.CardManager;
import com.s22launcher.galaxy.launcher.R;

public final class CardAdapter extends RecyclerView.Adapter {
	public final CardManager cardManager;

	public CardAdapter(CardManager cardManager) {
		super();
		this.cardManager = cardManager;
	}

	
	@Override
	public final int getItemCount() {
		// The count is read live from the list, so each change to cards needs a matching notify
		// call on this adapter.
		return cardManager.cards.size();
	}

	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder safe, int i) {
		CardViewHolder cardViewHolder = (CardViewHolder) safe;
		CardItem cardItem = (CardItem) cardManager.cards.get(i);
		cardViewHolder.titleView.setText(cardItem.label);
		// Visible cards get the display icon and darker grey text, and hidden cards get the hide
		// icon and lighter grey text.
		if (cardItem.visible) {
			cardViewHolder.iconView.setImageResource(R.drawable.item_display);
			cardViewHolder.titleView.setTextColor(Color.parseColor("#ff666666"));
		}
		else {
			cardViewHolder.iconView.setImageResource(R.drawable.item_hide);
			cardViewHolder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
		}
		// A fresh listener is attached on every bind and replaces the one left from a recycled
		// row, so a click always acts on the card now shown.
		cardViewHolder.iconView.setOnClickListener(new CardClickListener(this, cardItem, cardViewHolder, 0));
	}

	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_manager_item, viewGroup, false);
		// The holder's view fields are set here once, right after it is built, and every later
		// rebind reuses them.
		CardViewHolder cardViewHolder = new CardViewHolder(inflate);
		cardViewHolder.titleView = (TextView) inflate.findViewById(R.id.tv);
		cardViewHolder.iconView = (ImageView) inflate.findViewById(R.id.search_item_sign);
		ImageView imageView = (ImageView) inflate.findViewById(R.id.search_config_setting);
		return cardViewHolder;
	}
}
