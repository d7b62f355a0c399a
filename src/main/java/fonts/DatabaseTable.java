package fonts;

/**
 * The user fonts table of font.db: one process-wide description, made on first use.
 */
public final class DatabaseTable {

    private static DatabaseTable sInstance;

    private DatabaseTable() {
    }

    /**
     * Synchronized so two threads on first use cannot each build an instance.
     */
    public static synchronized DatabaseTable getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseTable();
        }
        return sInstance;
    }
}
