/*
 * A plain mutable holder of timing values, sample counts and per-sample arrays.
 */
package com.s22.launcher;

public final class HistogramData {
    public long endTime;
    public int sampleCount;
    public long[] endTimes;
    public long startTime;
    public long[] startTimes;
    public long totalTime;
    public long lastUpdateTime;
}
