package app.popup;

/**
 * Told which letter the drawer's letter ruler is on.
 */
public interface LetterSelectionListener {
    void onLetterSelected(String letter);
}
