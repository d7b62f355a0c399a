/*
 * Holds one schedule entry's title, duration, color and timestamp; a color string that is null or
 * not a decimal int falls back to a fixed color.
 */
package app.calendar;

public final class ScheduleEntry {
    public final String title;
    public String duration;
    public int color;
    public long timestamp;

    public ScheduleEntry(String title, String duration, String colorValue, long timestamp) {
        this.title = title;
        this.duration = duration;
        try {
            this.color = Integer.parseInt(colorValue);
        } catch (Exception e) {
            e.printStackTrace();
            this.color = -56798;
        }
        this.timestamp = timestamp;
    }

    public ScheduleEntry(String title) {
        this.title = title;
    }
}
