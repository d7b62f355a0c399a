package wallpaper;

/**
 * A wallpaper render thread. {@link #ownerThread} is the thread that holds the shared GL context
 * (null while free); {@link #exitRequested} is set when the thread is released to end.
 */
public class RenderThread extends Thread {
    public boolean exitRequested;
    /**
     * Plain fields, so reads from other threads depend on synchronization outside this class.
     */
    public RenderThread ownerThread;
}
