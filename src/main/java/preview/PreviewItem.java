package preview;

/**
 * One tile of the edit-mode wallpaper page: its image, its name and the action a tap runs.
 */
public class PreviewItem {
    /**
     * imageRes and label are resource ids; action is a plain number.
     */
    public int imageRes;
    public int label;
    public int action;
}
