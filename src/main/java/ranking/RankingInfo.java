package ranking;

import android.content.ComponentName;

/**
 * One app in the launch ranking: its component, launch count and state (1 = installed).
 */
public final class RankingInfo {
    public final ComponentName componentName;
    public final int count;
    /**
     * Taken from the "installed" column.
     */
    public final long state;

    public RankingInfo(ComponentName componentName, int count, long state) {
        this.componentName = componentName;
        this.count = count;
        this.state = state;
    }
}
