/*
 * Immutable entry holding an image resource id and the title shown with it.
 */
package app.prime;

public final class PrimeShowItem {
    public final int iconRes;
    public final String title;

    public PrimeShowItem(int res, String text) {
        iconRes = res;
        title = text;
    }
}
