package app.theme.tabs;

/**
 * Implemented by the screen that hosts the store's tab fragments; a tab refuses any other host.
 */
public interface TabHostCallbacks {
}
