/*
 * Plain data for one card. The key is looked up when sorting, the label is shown, and visible is
 * flipped by clicks.
 */
package search;

public final class CardItem {
	public String key;
	public String label;
	public boolean visible;
}
