package sections;

/**
 * The adapter of a PinnedHeaderListView: it splits its rows into sections and binds the pinned
 * section header.
 */
public interface SectionAdapter {
}
