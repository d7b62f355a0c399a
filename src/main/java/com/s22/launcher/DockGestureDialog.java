/*
 * Builds and shows a dialog for choosing the swipe-up and swipe-down actions of a dock item or
 * folder, using saved choices from the pref_dock_app_up_and_down preference. showDialog needs
 * launcher and itemInfo to be set first. Unless keepSelection is true, it resets the up and down
 * state and reloads it from the preference. It then fills both buttons through setUpLabel and
 * setDownLabel, which get their text from getActionLabel. The chooser, cancel and save listeners
 * all receive this instance, the save listener also gets the parsed preference array, and
 * keepSelection is cleared after every show.
 */
package com.s22.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import java.net.URISyntaxException;

import app.launcher.util.LauncherUtils2;

public final class DockGestureDialog
{
	public Launcher launcher;
	public ItemInfo itemInfo;
	public boolean keepSelection;
	public String upLabel, downLabel;
	public int upActionIndex, downActionIndex;
	public Button swipeUpSpinner, swipeDownSpinner;
	public String upIntentUri, downIntentUri;
	public ArrayAdapter actionAdapter;
	public AlertDialog dialog;

	/**
	 * Picks the up label and intent when isAppAction is true, otherwise the down ones. Index 6
	 * shows the third part of the split component label, index 7 shows the shortcut name extra
	 * from the intent URI, and any other index shows the adapter entry.
	 */
	public final CharSequence getActionLabel(int actionIndex, boolean isAppAction)
	{
		String label;
		String intentUri;

		if(isAppAction)
		{
			label = upLabel;
			intentUri = upIntentUri;
		}
		else
		{
			label = downLabel;
			intentUri = downIntentUri;
		}

		switch(actionIndex)
		{
			case 6:
				final String[] componentName = LauncherUtils2.splitComponentNames(label);
				if (componentName != null)
				{
					return componentName[2];
				}
				else
				{
					return (CharSequence) actionAdapter.getItem(actionIndex);
				}
			case 7:
				// Shortcut
				try
				{
					final Intent intent = Intent.parseUri(intentUri, 0);
					final String name = intent.getStringExtra("shortcut_extra_name");
					if(name != null)
					{
						return name;
					}
					else
					{
						return (CharSequence) actionAdapter.getItem(actionIndex);
					}
				}
				catch(URISyntaxException e)
				{
					// A malformed URI falls back to the adapter entry. Null is returned only when
					// the index lies outside the adapter.
					try
					{
						return (CharSequence) actionAdapter.getItem(actionIndex);
					}
					catch(IndexOutOfBoundsException e1)
					{
						return null;
					}
				}
			default:
				return (CharSequence) actionAdapter.getItem(actionIndex);
		}
	}

	/**
	 * Does nothing until showDialog has created actionAdapter. A null label is passed to setText
	 * as-is, which shows empty text.
	 */
	public final void setDownLabel(int actionIndex)
	{
		if (null != actionAdapter)
		{
			final CharSequence label = getActionLabel(actionIndex, false);
			swipeDownSpinner.setText(label);
		}
	}

	/**
	 * Unlike setDownLabel, a null label makes this retry with action 0, so the button falls back
	 * to the first adapter entry.
	 */
	public final void setUpLabel(int actionIndex)
	{
		if (null != actionAdapter)
		{
			CharSequence label = getActionLabel(actionIndex, true);
			if(label != null)
			{
				swipeUpSpinner.setText(label);
			}
			else
			{
				setUpLabel(0);
			}
		}
	}

	public final void showDialog()
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcher, R.style.LibTheme_MD_Dialog);

		LayoutInflater inflater = LayoutInflater.from(builder.getContext());
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_guestures_dock, null);

		builder.setView(root);

		// Uses the item's own title when it is non-empty, otherwise a generic folder or dock title
		// depending on whether the item is a folder.
		if(itemInfo instanceof FolderInfo2)
		{
			if (itemInfo.title != null && !itemInfo.title.equals(""))
			{
				builder.setTitle(itemInfo.title);
			}
			else
			{
				builder.setTitle(R.string.folder_gestures);
			}
		}
		else
		{
			if (itemInfo.title != null && !itemInfo.title.equals(""))
			{
				builder.setTitle(itemInfo.title);
			}
			else
			{
				builder.setTitle(R.string.dock_gestures);
			}
		}

		swipeUpSpinner = (Button)root.findViewById(R.id.dockSwipeUpSpinner);
		swipeDownSpinner = (Button)root.findViewById(R.id.dockSwipeDownSpinner);

		actionAdapter = ArrayAdapter.createFromResource(launcher, R.array.pref_guesture_action_entries, android.R.layout.simple_spinner_item);

		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(launcher);
		final String appUpAndDownValue = defaultPreferences.getString("pref_dock_app_up_and_down", null);
		String[] appUpAndDown = null;
		if(appUpAndDownValue != null)
		{
			// The preference is one flat list joined with "::". It is split once here and the same
			// array is passed to the save listener.
			appUpAndDown = appUpAndDownValue.split("::");
		}

		// With keepSelection set, the indexes, labels and intents already held in the fields are
		// shown instead of being reloaded.
		if(!keepSelection)
		{
			upActionIndex = 0;
			downActionIndex = 0;
			upLabel = "null_string";
			downLabel = "null_string";
			// By default both gestures point at an intent for the launcher's own activity.
			upIntentUri = (new Intent(launcher, Launcher.class)).toURI();
			downIntentUri = (new Intent(launcher, Launcher.class)).toURI();

			if(appUpAndDown != null)
			{
				// Get saved preferences
				String id = itemInfo.id + "";

				if(id != null)
				{
					setUpLabel(upActionIndex);
					setDownLabel(downActionIndex);

					// Saved entries are groups of five: id, direction, action, label, intent
					for (int i = 0; i < appUpAndDown.length; i += 5)
					{
						if (appUpAndDown[i].equals(id))
						{
							// Example: the group 42::3::x::label::uri for item 42 replaces the up
							// action, label and intent. Direction 3 means up, 4 means down, and
							// any other direction is ignored. A parsed action of -1 is replaced by
							// 0.
							int actionIdx = LauncherUtils2.parseGestureId(appUpAndDown[i + 2]);
							if (actionIdx == -1)
							{
								actionIdx = 0;
							}

							if (appUpAndDown[i + 1].equals("3"))
							{
								upActionIndex = actionIdx;
								upLabel = appUpAndDown[i + 3];
								upIntentUri = appUpAndDown[i + 4];
								setUpLabel(actionIdx);
							}
							else if (appUpAndDown[i + 1].equals("4"))
							{
								downActionIndex = actionIdx;
								downLabel = appUpAndDown[i + 3];
								downIntentUri = appUpAndDown[i + 4];
								setDownLabel(actionIdx);
							}
						}
					}
				}
			}
			else
			{
				setUpLabel(upActionIndex);
				setDownLabel(downActionIndex);
			}
		}
		else
		{
			setUpLabel(upActionIndex);
			setDownLabel(downActionIndex);
		}

		// Cleared so the next showDialog reloads from the preference unless a caller sets the flag
		// again.
		keepSelection = false;

		swipeUpSpinner.setOnClickListener(new ChooserClickListener(this, 0));
		swipeDownSpinner.setOnClickListener(new ChooserClickListener(this, 1));

		builder.setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new DialogClickListener(this, 1));
		builder.setPositiveButton(R.string.confirm, new DockAppSaveListener(this, appUpAndDown));

		dialog = builder.create();

		Drawable dialogCardBackground = builder.getBackground();

		// Rounds the card corners only when the builder's background is a MaterialShapeDrawable,
		// and does it before show.
		if (dialogCardBackground instanceof MaterialShapeDrawable) {
			((MaterialShapeDrawable)dialogCardBackground).setCornerSize(launcher.getResources().getDimension(R.dimen.theme_card_round_corner));
		}

		dialog.show();
	}
}
