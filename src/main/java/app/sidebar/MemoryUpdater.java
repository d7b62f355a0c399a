/*
 * Pushes one memory reading into a MemoryStorageCardView. It turns used and total bytes into a 0
 * to 1 fraction for the circle and a used/total gigabyte label.
 */
package app.sidebar;

import com.welrovan.sidebar.data.SidebarCircleView;
import com.welrovan.sidebar.widget.MemoryStorageCardView;

import java.text.DecimalFormat;

public final class MemoryUpdater implements Runnable {
    public final long totalBytes;

    public final MemoryStorageCardView view;
    public final long usedBytes;

    public MemoryUpdater(MemoryStorageCardView memoryStorageCardView, long j, long j2) {
        this.view = memoryStorageCardView;
        this.usedBytes = j;
        this.totalBytes = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int initialValue = MemoryStorageCardView.initialValue;
        // Both byte counts are integer-divided to KB before the float ratio, which is clamped to
        // 0..1; e.g. 3 GiB used of 4 GiB gives 3145728 / 4194304 = 0.75.
        float min = Math.min(1.0f, Math.max(0.0f, ((float) (this.usedBytes / 1024)) / ((float) (this.totalBytes / 1024))));
        MemoryStorageCardView memoryStorageCardView = this.view;
        SidebarCircleView sidebarCircleView = memoryStorageCardView.memoryCircle;
        sidebarCircleView.progress = Math.min(1.0f, Math.max(0.0f, min));
        // invalidate makes the circle redraw with its new progress value.
        sidebarCircleView.invalidate();
        // Used is shown with one decimal and total is rounded up to a whole number; e.g. 2.5 GiB
        // used of 3.8 GiB reads 2.5/4.
        DecimalFormat decimalFormat = new DecimalFormat("###0.0");
        // Shown as "used/total" in gigabytes
        memoryStorageCardView.memoryUsedText.setText(decimalFormat.format(this.usedBytes / 1024.0d / 1024.0d / 1024.0d) + "/" + ((int) Math.ceil(this.totalBytes / 1024.0d / 1024.0d / 1024.0d)));
    }
}
