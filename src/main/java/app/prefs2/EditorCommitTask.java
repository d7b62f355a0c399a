/*
 * Runnable that commits the given SharedPreferences editor synchronously when run and ignores the
 * boolean that commit returns. In mode 0 any exception from commit escapes run; every other mode
 * catches it and drops it.
 */
package app.prefs2;

import android.content.SharedPreferences;

public final class EditorCommitTask implements Runnable {
    public final int mode;
    public final SharedPreferences.Editor editor;

    public EditorCommitTask(SharedPreferences.Editor editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.editor.commit();
                return;
            default:
                try {
                    this.editor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
