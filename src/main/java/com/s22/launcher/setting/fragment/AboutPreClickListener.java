/*
 * Handles clicks on the About screen's preferences, choosing one action by the mode fixed at
 * construction. Modes 0 to 3 open HelpActivity with the same title flag and a different page
 * selector extra. Mode 4 sets the user guide flag and closes the activity, 5 calls
 * AboutPreFragment.markRated, 6 opens a text share chooser and 7 composes a feedback mail. Any
 * other mode opens the app's store page. The owning AboutPreFragment supplies the activity,
 * strings and package name each action needs.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.widget.Toast;

import app.launcher.util.LauncherUtils;

import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22.launcher.util.HelpActivity;
import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

import java.util.Locale;

/**
 * One instance is created per preference, so the mode passed in must match the preference the
 * listener is attached to.
 */
public final class AboutPreClickListener implements Preference.OnPreferenceClickListener{
    public final AboutPreFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int defaultValue;
        // The mode selects the action. Only the default branch returns true, which tells the
        // preference framework the click was consumed. Every numbered case breaks out to return
        // false, so normal preference click handling still continues after it.
        switch (mode) {
            case 0: {
                defaultValue = SettingsActivity.defaultValue;
                Activity activity = fragment.getActivity();
                // Open website page.
                Intent intent = new Intent(activity, HelpActivity.class);
                // Every help page intent carries the same title flag 101. Only the
                // switch_webview_select value differs between modes 0 to 3: 202, 201, 206 and 205.
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 202);
                // Unlike modes 1 to 3, this mode starts the help page through the fragment rather
                // than through its activity.
                fragment.startActivity(intent);
                break;
            }
            case 1:
                defaultValue = SettingsActivity.defaultValue;
                Context activity = fragment.getActivity();
                // Open website page.
                int defaultCode = AboutPreFragment.defaultCode;
                Intent intent2 = new Intent(activity, HelpActivity.class);
                intent2.putExtra("show_or_hide_title", 101);
                intent2.putExtra("switch_webview_select", 201);
                activity.startActivity(intent2);

                break;
            case 2:
                defaultValue = SettingsActivity.defaultValue;
                Context context1 = fragment.getActivity();
                // Open website page.
                defaultCode = AboutPreFragment.defaultCode;
                Intent intent1 = new Intent(context1, HelpActivity.class);
                intent1.putExtra("show_or_hide_title", 101);
                intent1.putExtra("switch_webview_select", 206);
                context1.startActivity(intent1);
                break;
            case 3:
                defaultValue = SettingsActivity.defaultValue;
                Context context = fragment.getActivity();
                // Open website page.
                defaultCode = AboutPreFragment.defaultCode;
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 205);
                context.startActivity(intent);
                break;

            case 4:         //用户指导
                defaultValue = SettingsActivity.defaultValue;
                Activity activity1 = fragment.getActivity();
                // The guide flag is written to the launcher's prefs before finish(), so it is
                // already stored when the settings activity closes.
                PrefsHelper.getInstance(activity1).putBoolean(PrefsHelper.getPrefsName(activity1), "pref_user_guide", true);
                // Closes the hosting settings activity, so the user leaves settings as soon as the
                // flag is set.
                fragment.getActivity().finish();
                break;

            case 5:
                defaultValue = SettingsActivity.defaultValue;
                AboutPreFragment.markRated(fragment.getActivity());
                break;
            case 6:
                defaultValue = SettingsActivity.defaultValue;      //share
                Context activity3 = fragment.getActivity();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity3.getString(R.string.share_subject));
                    // The share text is the share_message string followed directly by this app's
                    // package name, with no separator added here.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, activity3.getString(R.string.share_message) +
                            activity3.getPackageName());
                    // Any failure while building or launching the chooser is swallowed, so the
                    // click then does nothing visible.
                    activity3.startActivity(Intent.createChooser(shareIntent, activity3.getString(R.string.btn_share)));
                } catch (Exception e) {
                }
                break;
            case 7:
                defaultValue = SettingsActivity.defaultValue;
                Context mailContext = fragment.getActivity();
                String subject = fragment.getString(R.string.email_feedback_title,
                        LauncherUtils.getVersionName(fragment.getActivity()));
                // The body starts with five newlines, placing the system info block below empty
                // lines. It lists the app version, Build.MODEL, the numeric SDK level (for example
                // "Android version:33") and the default locale's country and language.
                String systemInfo = "\n\n\n\n\n--- System Info ---\nApp version:" + LauncherUtils.getVersionName(fragment.getActivity())
                        + "\nPhone Model:" + Build.MODEL + "\nAndroid version:" + Build.VERSION.SDK_INT
                        + "\nCountry:" + Locale.getDefault().getCountry() + "\nLanguage:"
                        + Locale.getDefault().getLanguage() + "\n---";
                try {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto URI limits the apps that can resolve the intent
                    // to mail handlers. The subject and text extras prefill the message.
                    mailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    mailIntent.putExtra(Intent.EXTRA_TEXT, systemInfo);
                    mailContext.startActivity(mailIntent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the mailto intent, a short toast tells the user. Any
                    // other exception is ignored.
                    Toast.makeText(mailContext, mailContext.getString(R.string.no_email_app_toast), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            default:
                // Any mode outside 0 to 7 opens the store listing for the package name read from
                // the fragment's mContext.
                LauncherUtils.openInPlayStore(fragment.getActivity(), fragment.mContext.getPackageName());
                return true;
        }
        return false;
    }

    /**
     * Only stores references and validates nothing, so an unexpected mode value falls into the
     * default store branch.
     */
    public AboutPreClickListener(AboutPreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    public final int mode;
}
