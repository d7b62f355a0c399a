/*
 * Shows the pattern unlock screen, started through startUnlockActivity with a request code that
 * picks the header. Each of 1101 to 1104 sets the draw-pattern message; 1104 adds a passed bitmap
 * as the icon, and 1103 the icon and label of a target component. onCreate wires the
 * LockPatternView to a TaggedDelegate listener and loads the stored pattern into lockToken. When
 * the fingerprint preference is on, a FingerprintAuthHelper is created that reaches back through
 * activityHolder, and its callback finishes this activity on success. onDestroy tears the helper
 * down before the process ends.
 */
package com.s22.launcher.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.launcher.support.TaggedDelegate;
import app.prefs.PrefHelper;
import prefs.PrefsHelper;
import app.collections.TaskRunnable;
import ui.InsetsHelper;

import java.lang.ref.WeakReference;

public class UnlockPatternActivity extends AppCompatActivity {
	public LockPatternView patternView;
	public ComponentName targetComponent;
	public String lockToken;
	public int requestCode;
	public FingerprintAuthHelper fingerprintHelper;
	public final TaskRunnable restartRunnable = new TaskRunnable(this, 11);
	public final ActivityHolder activityHolder = new ActivityHolder(this);

	/**
	 * The bitmap travels in a nested bundle and is read back only for 1104. The component name,
	 * expected in the flattened form that ComponentName.unflattenFromString accepts, is added only
	 * when non-empty.
	 */
	public static void startUnlockActivity(Context context, Bitmap bitmap, String str, int requestCode) {
		Intent intent = new Intent(context, UnlockPatternActivity.class);
		intent.putExtra("extra_requestcode_tag", requestCode);
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_icon_bitmap", bitmap);
		intent.putExtra("extra_bundle", bundle);
		if ((str != null) && (!str.isEmpty())) {
			intent.putExtra("extra_componentname", str);
		}
		// Every code but 1103 casts the context to Activity to get a result back; 1103 uses plain
		// startActivity, so no result reaches the caller.
		if (requestCode != 1103) {
			try {
				((Activity) context).startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				// Added on the retry so a start from a
				// non-activity context can succeed; the cast to Activity throws first when the
				// context is not one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((Activity) context).startActivityForResult(intent, requestCode);
			}
		} else {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				// A non-activity Context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a
				// second failure propagates to the caller.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		ImageView imageView;
		TextView textView;
		TextView textView2;
		EdgeToEdge.enable(this);
		super.onCreate(bundle);
		Context applicationContext = getApplicationContext();
		// Fingerprint unlock is off by default; when it is off, fingerprintHelper stays null,
		// which hides the tip text below and skips the teardown in onDestroy.
		if (PrefsHelper.getInstance(applicationContext).getBoolean(PrefsHelper.getPrefsName(applicationContext), "pref_common_unlock_by_fingerprint", false)) {
			this.fingerprintHelper = new FingerprintAuthHelper(this);
			this.fingerprintHelper.activityRef = new WeakReference(activityHolder);
		}
		setContentView(R.layout.unlock_pattren_activity_layout);
		InsetsHelper.applyInsets(getWindow().getDecorView());
		imageView = (ImageView) findViewById(R.id.titleIcon);
		textView = (TextView) findViewById(R.id.unlock_finger_tip);
		textView2 = (TextView) findViewById(R.id.messageText);
		// A missing extra yields 1100, which falls to the default branch and keeps the layout's
		// own icon and message.
		requestCode = getIntent().getIntExtra("extra_requestcode_tag", 1100);
		switch (requestCode) {
			case 1101:
				imageView.setImageResource(R.drawable.unlock_security_and_privacy);
				textView2.setText(R.string.unlock_draw_pattern);
				break;
			case 1102:
				imageView.setImageResource(R.drawable.unlock_security_and_privacy);
				textView2.setText(R.string.unlock_draw_pattern);
				break;
			case 1103:
				// Needs "extra_componentname"; without it targetComponent stays null, which then
				// throws inside the try, so the header keeps its layout defaults.
				String componentName = getIntent().getStringExtra("extra_componentname");
				targetComponent = componentName == null ? null : ComponentName.unflattenFromString(componentName);
				try {
					PackageManager packageManager = getPackageManager();
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetComponent.getPackageName(), 0);
					Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
					String charSequence = packageManager.getApplicationLabel(applicationInfo).toString();
					imageView.setImageDrawable(applicationIcon);
					textView.setText(charSequence);
					textView2.setText(R.string.unlock_draw_pattern);
					break;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			case 1104:
				imageView.setImageBitmap((Bitmap) getIntent().getBundleExtra("extra_bundle").getParcelable("extra_icon_bitmap"));
				textView2.setText(R.string.unlock_draw_pattern);
				break;
			default:
				break;
		}
		patternView = (LockPatternView) findViewById(R.id.unlockPattern);
		// With saving disabled, the view's state is not saved across recreation.
		patternView.setSaveEnabled(false);
		patternView.setFocusable(false);
		// Stealth mode defaults to on when the preference is unset.
		boolean invisiblePatternDraw = PrefsHelper.getInstance(this).getBoolean(PrefsHelper.getPrefsName(this), "pref_common_unlock_invisible_pattern_draw", true);
		LockPatternView lockPatternView = patternView;
		lockPatternView.inStealthMode = invisiblePatternDraw;
		lockPatternView.onPatternListener = new TaggedDelegate((Object) this, 9);
		// The stored pattern is read once here; a change saved later is not seen by this instance.
		lockToken = PrefHelper.getUnlockPattern(this);
		// The same text view shows the 1103 app label; this overwrites it with the fingerprint
		// title or hides it.
		if (this.fingerprintHelper != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(R.string.unlock_by_Fingerprint_title);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.fingerprintHelper != null) {
			FingerprintAuthHelper fingerprintAuthHelper = this.fingerprintHelper;
			// Same guard as in onAuthenticationFailed: only a live signal not already cancelled is
			// cancelled, so cancel is never called twice.
			if (!(fingerprintAuthHelper.cancellationSignal == null || fingerprintAuthHelper.authState == 1)) {
				fingerprintAuthHelper.authState = 1;
				fingerprintAuthHelper.cancellationSignal.cancel();
				fingerprintAuthHelper.cancellationSignal = null;
			}
			// Clearing activityRef makes a success callback that arrives after this point do
			// nothing.
			fingerprintAuthHelper.handler = null;
			fingerprintAuthHelper.authCallback = null;
			fingerprintAuthHelper.activityRef = null;
			fingerprintAuthHelper.cancellationSignal = null;
			fingerprintAuthHelper.fingerprintManager = null;
			if (fingerprintAuthHelper.cryptoHelper != null) {
				fingerprintAuthHelper.cryptoHelper.cryptoObject = null;
				fingerprintAuthHelper.cryptoHelper.cipher = null;
				fingerprintAuthHelper.cryptoHelper.keyStore = null;
				fingerprintAuthHelper.cryptoHelper = null;
			}
			this.fingerprintHelper = null;
		}
		patternView.release();
		this.patternView = null;
		// The lock screen runs in its own process, which is ended here
		Process.killProcess(Process.myPid());
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
