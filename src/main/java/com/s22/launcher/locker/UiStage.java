package com.s22.launcher.locker;

import com.s22launcher.galaxy.launcher.R;

/**
 * The steps of recording a new unlock pattern. Left button modes: 1 cancel, 2 cancel disabled,
 * 3 retry, 4 retry disabled, 5 back, 6 hidden. Right button modes: 1 continue, 2 continue
 * disabled, 3 confirm, 4 confirm disabled, 5 ok. A footer of -1 shows no footer.
 */
public enum UiStage {
    /**
     * Arguments: header, left button mode, right button mode, footer, and whether the pattern view
     * takes input. Only Introduction shows a footer.
     */
    Introduction(R.string.lockpattern_recording_intro_header, 1, 2, R.string.lockpattern_recording_intro_footer2, true),
    /**
     * The left button is hidden, the right one is ok, and drawing is off.
     */
    HelpScreen(R.string.lockpattern_settings_help_how_to_record, 6, 5, -1, false),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, 3, 2, -1, true),
    FirstChoiceValid(R.string.lockpattern_pattern_entered_header, 3, 1, -1, false),
    NeedToConfirm(R.string.lockpattern_need_to_confirm, 1, 4, -1, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, 1, 4, -1, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, 1, 3, -1, false);

    public final int headerRes;
    public final int leftButtonMode;
    public final int rightButtonMode;
    public final int footerRes;
    public final boolean inputEnabled;

    UiStage(int headerRes, int leftButtonMode, int rightButtonMode, int footerRes, boolean inputEnabled) {
        this.headerRes = headerRes;
        this.leftButtonMode = leftButtonMode;
        this.rightButtonMode = rightButtonMode;
        this.footerRes = footerRes;
        this.inputEnabled = inputEnabled;
    }
}
