/*
 * Pairs an activity with a float offset. The no-argument constructor leaves activity null and
 * offset 0.
 */
package search;

public final class SearchParams {
	public Object activity;
	public float offset;

	public SearchParams() {
	}

	public SearchParams(android.app.Activity activity, float offset) {
		this.activity = activity;
		this.offset = offset;
	}
}
