/*
 * Schedule row data read by the calendar adapter; the color string is parsed as a decimal int, and
 * a null or unparsable one yields a fixed fallback color.
 */
package app.calendar;

public final class ScheduleItem {
    public int color;
    public long timestamp;
    public String title;
    public String duration;

    public ScheduleItem(String title, String duration, String colorValue, long timestamp) {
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

    public ScheduleItem() {
    }
}
