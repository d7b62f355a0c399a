/*
 * Callback that receives the label entry chosen from a selection list.
 */
package app.popup;

public interface SelectionListener {
    void onSelected(LabelEntry labelEntry);
}
