package app.favorite;

/**
 * One row of the launch statistics table: its id and launch count.
 */
public final class FavoriteRow {
    public int id;
    public int count;
}
