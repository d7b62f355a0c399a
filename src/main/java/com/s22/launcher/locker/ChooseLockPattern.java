/*
 * Takes the user through recording an unlock pattern in UiStage steps and then stores it in
 * preferences. setUiStage is the one place that applies a stage: header and footer text, the label
 * and enabled state of both footer buttons, whether the pattern view accepts input, and what it
 * shows. onClick and onKeyDown move between stages. They either discard chosenPattern or, on
 * Confirm, save it as a digit string under "pref_common_change_unlock_pattern". The current stage
 * and pattern survive recreation through onSaveInstanceState and the restore path in onCreate,
 * both keyed on the enum ordinal.
 */
package com.s22.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;
import app.collections.TaskRunnable;
import app.launcher.support.TaggedDelegate;

import com.s22.launcher.TermsLinkSpan;
import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class ChooseLockPattern extends AppCompatActivity implements View.OnClickListener {
    public LockPatternView lockPatternView;
    /**
     * The recorded pattern as LockerEntry items; it is reset to null whenever the flow restarts.
     */
    public ArrayList chosenPattern = null;

    public TextView footerText;
    public TextView footerLeftButton;
    public TextView footerRightButton;
    public TextView headerText;
    public UiStage uiStage;
    /**
     * Posted 2000 ms after the stages that switch the view to display mode 3; it is removed before
     * each repost, so only one is ever pending.
     */
    public final TaskRunnable hideMessageTask;




    /**
     * Maps each cell to group * 3 + index + 1 and joins the numbers. Example: defaultPattern
     * (0,0),(0,1),(0,2),(1,2),(2,2) gives 1, 2, 3, 6, 9 and so "12369"; an empty list gives "".
     */
    public static String patternToString(ArrayList arrayList) {
        String str = "";
        for (LockerEntry animationCallback : (ArrayList<LockerEntry>) arrayList) {
            str = new StringBuilder(str).append(animationCallback.group * 3 + animationCallback.index + 1).toString();
        }
        return str;
    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseLockPattern.class);
        intent.putExtra("extra_requestcode_tag", requestCode);
        // Only request code 1102 uses startActivityForResult, and only then does a confirmed
        // pattern set RESULT_OK; other codes start the screen without a result. Both paths retry
        // once with FLAG_ACTIVITY_NEW_TASK if the start throws.
        if (requestCode == 1102) {

            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    public final TaggedDelegate patternListener;
    /**
     * Sample pattern built in the constructor and shown by the stage with ordinal 1.
     */
    public final List defaultPattern;

    public final void setUiStage(UiStage stage) {

        this.uiStage = stage;
        if (stage == UiStage.ChoiceTooShort) {
            // This header string takes a format argument, which is filled with 4.
            headerText.setText(getResources().getString(stage.headerRes, 4));
        } else {

            headerText.setText(stage.headerRes);
        }
        // -1 means the stage has no footer text.
        if (stage.footerRes == -1) {
            footerText.setText("");
        } else {
            // This footer gets a TermsLinkSpan over its whole length; the link can be clicked
            // because onCreate gives footerText a LinkMovementMethod.
            if (stage.footerRes == R.string.lockpattern_recording_intro_footer2) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                        getString(R.string.lockpattern_recording_intro_footer2));
                spannableStringBuilder.setSpan(new TermsLinkSpan(this, 2),
                        0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                footerText.setText(spannableStringBuilder);
            } else {
                footerText.setText(stage.footerRes);
            }
        }
        // Left modes are 1/2 Cancel, 3/4 Retry, 5 Back and 6 hidden; odd modes are enabled and
        // even ones disabled. An unknown mode reaches throw null, which raises a
        // NullPointerException.
        if (stage.leftButtonMode == 6) {
            footerLeftButton.setVisibility(View.GONE);
        } else {
            footerLeftButton.setVisibility(View.VISIBLE);
            int leftText = -1;
            switch (stage.leftButtonMode) {
                case 1:
                case 2:
                    leftText = com.ironsource.sdk.mediation.R.string.cancel;
                    break;
                case 3:
                case 4:
                    leftText = R.string.lockpattern_retry_button_text;
                    break;
                case 5:
                    leftText = R.string.lockpattern_back_button_text;
                    break;
                case 6:
                    break;
                default:
                    throw null;
            }
            footerLeftButton.setText(leftText);
            boolean leftEnabled;
            switch (stage.leftButtonMode) {
                case 1:
                case 3:
                case 5:
                    leftEnabled = true;
                    break;
                case 2:
                case 4:
                case 6:
                    leftEnabled = false;
                    break;
                default:
                    throw null;
            }
            footerLeftButton.setEnabled(leftEnabled);
        }
        // Right modes are 1/2 Continue, 3/4 Confirm and 5 OK, again enabled when odd and disabled
        // when even; any other value raises a NullPointerException.
        int rightMode = stage.rightButtonMode;
        int rightText;
        boolean rightEnabled;
        switch (rightMode) {
            case 1:
                rightText = R.string.lockpattern_continue_button_text;
                rightEnabled = true;
                break;
            case 2:
                rightText = R.string.lockpattern_continue_button_text;
                rightEnabled = false;
                break;
            case 3:
                rightText = R.string.confirm;
                rightEnabled = true;
                break;
            case 4:
                rightText = R.string.confirm;
                rightEnabled = false;
                break;
            case 5:
                rightText = android.R.string.ok;
                rightEnabled = true;
                break;
            default:
                throw null;
        }
        footerRightButton.setText(rightText);
        footerRightButton.setEnabled(rightEnabled);

        if (stage.inputEnabled) {
            lockPatternView.inputEnabled = true;
        } else {
            lockPatternView.inputEnabled = false;
        }
        // Every stage first resets the display mode to 1; the switch below changes it only for
        // stages that need another mode.
        lockPatternView.setDisplayMode(1);


        // cases are UiStage ordinals
        switch (uiStage.ordinal()) {
            // Ordinals follow UiStage's declaration order, so reordering the enum changes this
            // mapping and also breaks restoring saved state. Ordinals 0 and 4 clear the view, 1
            // shows defaultPattern in mode 2, and 2 and 5 switch to mode 3 and schedule
            // hideMessageTask; other stages leave the drawing as it is.
            case 0:
                lockPatternView.clearPattern();
                return;
            case 1:
                lockPatternView.setPattern(2, defaultPattern);
                return;
            case 2:
                lockPatternView.setDisplayMode(3);
                lockPatternView.removeCallbacks(hideMessageTask);
                lockPatternView.postDelayed(hideMessageTask, 2000);
                return;
            case 4:
                lockPatternView.clearPattern();
                return;
            case 5:
                lockPatternView.setDisplayMode(3);
                lockPatternView.removeCallbacks(hideMessageTask);
                lockPatternView.postDelayed(hideMessageTask, 2000);
                return;
            default:
                return;
        }
    }

    public ChooseLockPattern() {
        List arrayList = new ArrayList();
        arrayList.add(LockerEntry.of(0, 0));
        arrayList.add(LockerEntry.of(0, 1));
        arrayList.add(LockerEntry.of(0, 2));
        arrayList.add(LockerEntry.of(1, 2));
        arrayList.add(LockerEntry.of(2, 2));
        // Cells (0,0),(0,1),(0,2),(1,2),(2,2), wrapped so the list cannot be modified.
        this.defaultPattern = Collections.unmodifiableList(arrayList);
        this.patternListener = new TaggedDelegate((Object) this, 7);

        // Starting stage before onCreate; onCreate applies it, or a restored stage, through
        // setUiStage.
        this.uiStage = UiStage.Introduction;
        this.hideMessageTask = new TaskRunnable(this, 9);

    }

    public void onClick(View view) {

        if (view == footerLeftButton) {
            // Modes 2, 4 and 6 are disabled or hidden, so a click in any of them counts as an
            // impossible state and throws.
            switch (uiStage.leftButtonMode) {
                case 1:
                    // 0 is RESULT_CANCELED.
                    setResult(0);
                    finish();
                    return;
                case 3:
                    // Retry and Back both drop the recorded pattern and restart from Introduction.
                    this.chosenPattern = null;
                    lockPatternView.clearPattern();
                    setUiStage(UiStage.Introduction);
                    return;

                case 5:
                    this.chosenPattern = null;
                    lockPatternView.clearPattern();
                    setUiStage(UiStage.Introduction);
                    return;


                default:
                    throw new IllegalStateException("left footer button pressed, but stage of " + uiStage
                            + " doesn't make sense");
            }

        } else if (view == footerRightButton) {

            // Each right-button mode is accepted in only one stage and throws in any other;
            // disabled modes 2 and 4 fall through to default and are ignored.
            switch (uiStage.rightButtonMode) {
                case 1:
                    if (uiStage != UiStage.FirstChoiceValid) {
                        throw new IllegalStateException("expected ui stage " + UiStage.FirstChoiceValid
                                + " when button is Continue");
                    }
                    setUiStage(UiStage.NeedToConfirm);
                    return;

                case 3:
                    if (uiStage != UiStage.ChoiceConfirmed) {
                        throw new IllegalStateException(
                                "expected ui stage " + UiStage.ChoiceConfirmed + " when button is Confirm");
                    }
                    // Relies on chosenPattern having been set before ChoiceConfirmed is reached.
                    String pattern = patternToString(chosenPattern);

                    PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this),
                            "pref_common_change_unlock_pattern", pattern);

                    // A missing extra defaults to 1100, so RESULT_OK is set only for launches that
                    // used 1102.
                    if (getIntent().getIntExtra("extra_requestcode_tag", 1100) == 1102) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    return;

                case 5:
                    if (uiStage != UiStage.HelpScreen) {
                        throw new IllegalStateException("Help screen is only mode with ok button, but stage is " + uiStage);
                    }
                    lockPatternView.clearPattern();
                    lockPatternView.setDisplayMode(1);
                    setUiStage(UiStage.Introduction);
                    return;


                default:
                    break;
            }


        }
    }

    public final void onCreate(Bundle bundle) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(1);
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.choose_lock_pattern);
        this.headerText = (TextView) findViewById(R.id.headerText);
        this.lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        // Pattern events from the view go to patternListener, which the constructor creates.
        this.lockPatternView.onPatternListener = this.patternListener;
        this.lockPatternView.inStealthMode = false;
        this.lockPatternView.tactileFeedbackEnabled = false;


        this.footerText = (TextView) findViewById(R.id.footerText);
        this.footerText.setMovementMethod(LinkMovementMethod.getInstance());
        this.footerLeftButton = (TextView) findViewById(R.id.footerLeftButton);
        this.footerRightButton = (TextView) findViewById(R.id.footerRightButton);
        this.footerLeftButton.setOnClickListener(this);
        // These are initial labels only; setUiStage below replaces them.
        this.footerLeftButton.setText(R.string.lockpattern_restart_button_text);
        this.footerRightButton.setOnClickListener(this);
        this.footerRightButton.setText(R.string.confirm);
        ((LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout)).defaultTouchRecepient = this.lockPatternView;

        // No saved state means a fresh start. Otherwise the pattern and stage written by
        // onSaveInstanceState are restored, after topLayout has been set to pass unhandled touches
        // to the pattern view.
        if (bundle == null) {
            setUiStage(UiStage.Introduction);

            return;
        }
        String string = bundle.getString("chosenPattern");
        if (string != null) {
            this.chosenPattern = AppUtils.decodeKeys(string);
        }

        // Restoring by ordinal requires the UiStage order to be the same at save time and restore
        // time.
        setUiStage(UiStage.values()[bundle.getInt("uiStage")]);

    }

    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the first, non-repeated Back press in HelpScreen goes back to Introduction.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 && uiStage == UiStage.HelpScreen) {
            setUiStage(UiStage.Introduction);
            return true;
        }
        // During confirmation, Back discards the recorded pattern and restarts instead of closing
        // the screen; in all other stages Back keeps its default behaviour.
        if (i == KeyEvent.KEYCODE_BACK && (uiStage == UiStage.NeedToConfirm ||
                uiStage == UiStage.ChoiceConfirmed || uiStage == UiStage.ConfirmWrong)) {
            this.chosenPattern = null;
            lockPatternView.clearPattern();
            setUiStage(UiStage.Introduction);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Paired with onCreate: the stage is saved as its ordinal and the pattern as
        // AppUtils.encodeKeys output, which is left out when the pattern is null.
        bundle.putInt("uiStage", uiStage.ordinal());
        if (this.chosenPattern != null) {
            bundle.putString("chosenPattern", AppUtils.encodeKeys(this.chosenPattern));
        }
    }
}
