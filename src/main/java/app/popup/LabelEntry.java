/*
 * Immutable pair of an int id and a display label; the adapter's label mode reports the id as the
 * item id and shows the label as row text.
 */
package app.popup;

public final class LabelEntry {
	public final int id;
	public final String label;

	public LabelEntry(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
