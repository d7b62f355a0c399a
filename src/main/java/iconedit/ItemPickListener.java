/*
 * Handles a click in a dialog's list by dismissing the dialog and handing the item at the clicked
 * position to the callback.
 */
package iconedit;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class ItemPickListener implements AdapterView.OnItemClickListener {

  public final AlertDialog dialog;
  public final ItemCallback listener;
  public final ArrayList items;

  public ItemPickListener(AlertDialog dialog, ItemCallback listener, ArrayList items) {
    this.dialog = dialog;
    this.listener = listener;
    this.items = items;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    dialog.dismiss();
    // pos indexes items directly, so the list shown must hold the same entries in the same order.
    listener.pick(items.get(pos));
  }

}
