package helpers;

import android.content.Context;

/**
 * The application context a context-built delegate works with, tagged with the kind it serves.
 */
public final class TaggedContextHelper {
    public final Context context;
    public final int kind;

    public TaggedContextHelper(Context context, int kind) {
        // Keeps the application context so the helper never holds an activity alive.
        this.context = context.getApplicationContext();
        this.kind = kind;
    }
}
