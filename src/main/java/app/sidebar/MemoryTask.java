/*
 * Measures device memory on a background thread and shows it in a CleanupToolView. doInBackground
 * reads total and available memory from LauncherUtils and stores used and free values as formatted
 * text in fields. onPostExecute runs on the UI thread and copies those fields into the view's
 * labels and progress bar. The fields carry the result between the two phases, because
 * doInBackground returns null.
 */
package app.sidebar;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.sidebar.widget.CleanupToolView;
import com.s22launcher.galaxy.launcher.R;

import app.launcher.util.LauncherUtils;

public final class MemoryTask extends AsyncTask<Integer, Void, Integer> {
    public String freeText;
    public long totalMemory;
    public String usedText;
    public long usedMemory;

    public final CleanupToolView view;

    public MemoryTask(CleanupToolView cleanupToolView) {
        this.view = cleanupToolView;
    }

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Integer[] numArr) {
        this.totalMemory = LauncherUtils.getTotalMemory();
        // Available memory is read here and again for the free text, so used plus free can differ
        // slightly from total if memory changes between the calls.
        this.usedMemory = this.totalMemory - LauncherUtils.getAvailableMemory(this.view.context);
        this.usedText = CleanupToolView.formatSize(this.usedMemory);
        this.freeText = CleanupToolView.formatSize(LauncherUtils.getAvailableMemory(this.view.context));
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer num) {
        super.onPostExecute(num);
        TextView textView = this.view.usedMemText;
        // Each label and the bar are null-checked on their own, so a view missing one part still
        // gets the others.
        if (textView != null) {
            textView.setText(this.view.context.getString(R.string.cleaner_widget_memory_used, this.usedText));
        }
        TextView textView2 = this.view.lastMemText;
        if (textView2 != null) {
            textView2.setText(this.view.context.getString(R.string.cleaner_widget_memory_free, this.freeText));
        }
        ProgressBar progressBar = this.view.progressBar;
        if (progressBar != null) {
            // Percent of memory used, rounded; e.g. 3 GB used of 4 GB gives 0.75 × 100 = 75.
            progressBar.setProgress(Math.round((((float) this.usedMemory) / ((float) this.totalMemory)) * 100.0f));
        }
    }
}
