/*
 * Ready only when enabled and either connected or paused is set.
 */
package app.collections;

public final class ReadyState
{
    public boolean enabled;

    public boolean connected;
    public boolean paused;

    public final boolean isReady()
    {
        return (connected || paused) && enabled;
    }

}
