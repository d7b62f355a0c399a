/*
 * Shows a dialog of color swatches, recently used colors and a transparency slider. Tapping a
 * swatch records that color and opens a second, advanced picker dialog preset to it. The slider,
 * setColors and state restore all go through setTransparency, which keeps the alpha of the
 * selection, the palette colors and the recent colors in step with one percentage. onCreate reads
 * the arguments, any saved state and the recent colors before onCreateDialog builds the views.
 * onSaveInstanceState writes the colors and the selection back for the next onCreate.
 */
package app.colorpicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.AppUtils;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerView;
import com.solririo.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;

import corner.overlay.DeleteClickListener;

import java.util.HashSet;
import java.util.Set;

public class ColorPickerDialogFragment extends DialogFragment
		implements ColorSelectionListener, OnSeekBarChangeListener
{
	public static final int[] PRESET_COLORS =
			new int[]{
					-1,
					-10453621,
					-4144960,
					-14273992,
					-16119286,
					-769226,
					-1499549,
					-6543440,
					-5236961,
					-10011977,
					-15132304,
					-12627531,
					-14575885,
					-16537100,
					-16728876,
					-16738680,
					-11751600,
					-7617718,
					-5317,
					-9728477,
					-16121,
					-26624,
					-43230
			};
	public AlertDialog dialog;
	public ProgressBar progressBar;
	public ColorPickerPalette mPalette;
	public ColorPickerPalette recentPalette;
	public SeekBar transparencySeekBar;
	public TextView transparencyLabel;
	public View transparencyLayout;
	public int size;
	public int columns;
	/**
	 * This is a percentage of opacity: 100 becomes alpha 255 and 0 becomes alpha 0 in
	 * setTransparency.
	 */
	public int transparency = 100;
	/**
	 * When false, setTransparency does nothing and onCreateDialog hides the slider row.
	 */
	public boolean showTransparency = true;
	/**
	 * Stays null until setColors is called or saved state is restored. The swatch palettes are
	 * only shown when this is non-null.
	 */
	public int[] colors = null;
	/**
	 * After onCreate this is never null; when no recent colors are stored it is an empty array.
	 */
	public int[] recentColors = null;
	public TextView recentLabel;
	
	public ColorPickerPreference preference;
	
	public int selectedColor;
	
	@Override
	public final void onColorSelected(int color)
	{
		// The palette is redrawn only when the color actually changes. The advanced picker opens
		// on every tap, including a tap on the swatch that is already selected.
		if(color != selectedColor)
		{
			selectedColor = color;
			if(mPalette != null)
			{
				mPalette.drawPalette(color, colors);
			}
		}
		showPicker();
	}
	
	// Shows the advanced color picker dialog for the selected color.
	public final void showPicker()
	{
		// The view is inflated without a parent because it is handed to the dialog builder as its
		// content.
		LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ColorPickerLayout layout =  (ColorPickerLayout) factory.inflate(R.layout.lib_extra_advanced_colorpicker_layout, null);
		
		// Turn on the alpha slider and drop the cached shaders so they are rebuilt on layout
		ColorPickerView pickerView = layout.colorPickerView;
		// The shaders are reset only when the slider is being switched on, so an already enabled
		// view keeps its cached shaders.
		if(!pickerView.alphaSliderEnabled)
		{
			pickerView.alphaSliderEnabled = true;
			pickerView.valueShader = null;
			pickerView.saturationShader = null;
			pickerView.alphaShader = null;
			pickerView.requestLayout();
		}
		if(layout.hexEnabled)
		{
			if(layout.colorPickerView.alphaSliderEnabled)
			{
				// Alpha adds two more hex digits, so the field allows 9 characters when the alpha
				// slider is on and 7 otherwise.
				layout.hexEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
			}
			else
			{
				layout.hexEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
			}
			layout.updateHexText(layout.colorPickerView.getColor());
		}
		
		// Copies the selection into the layout, its picker view and its preview swatch so all
		// three open on the same color. The preview is invalidated so that it repaints.
		layout.color = selectedColor;
		
		if(layout.colorPickerView != null)
		{
			layout.colorPickerView.setColor(layout.color, false);
		}
		if(layout.colorPreview != null)
		{
			layout.colorPreview.color = layout.color;
			layout.colorPreview.paint.setColor(layout.color);
			layout.colorPreview.invalidateSelf();
		}
		layout.updateHexText(layout.color);
		
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), AppUtils.getDialogThemeRes(getActivity()));
		builder.setView(layout)
				.setPositiveButton(R.string.done, new DeleteClickListener(2, this, layout));
		Drawable drawable = builder.getBackground();
		if (drawable instanceof MaterialShapeDrawable) {
			((MaterialShapeDrawable) drawable).setCornerSize(getResources().getDimension(R.dimen.card_round_corner_24));
		}
		builder.show();

	}

	/**
	 * Clamps the percentage to 0..100 and rewrites the alpha of the selection, the palette colors
	 * and the recent colors while keeping their RGB values; for example, 50 gives
	 * (int)(50*255/100.0F) = 127. The arrays are changed in place, and each palette is redrawn
	 * only if its view exists.
	 */
	public final void setTransparency(int transparency) {
		if (showTransparency) {
			// For example, 150 becomes 100 and -5 becomes 0.
			this.transparency = Math.max(0, Math.min(100, transparency));
			this.selectedColor = Color.argb((int) (this.transparency * 255 / 100.0F), Color.red(this.selectedColor),
					Color.green(this.selectedColor), Color.blue(this.selectedColor));
			if (this.colors != null) {
				for (int x = 0; x < this.colors.length; x++) {
					this.colors[x] = Color.argb((int) (this.transparency * 255 / 100.0F), Color.red(this.colors[x]),
							Color.green(this.colors[x]), Color.blue(this.colors[x]));
				}
				if ((mPalette != null) && (this.colors != null)) {
					this.mPalette.drawPalette(this.selectedColor, this.colors);
				}
			}
			if (this.recentColors != null) {
				for (int x = 0; x < this.recentColors.length; x++) {
					this.recentColors[x] = Color.argb((int) (this.transparency * 255 / 100.0F), Color.red(this.recentColors[x]),
							Color.green(this.recentColors[x]), Color.blue(this.recentColors[x]));
				}
				if (this.recentPalette != null) {
					this.recentPalette.drawPalette(this.selectedColor,this.recentColors);
				}
			}
		}
	}

	/**
	 * Acts only when the array reference or the selection differs from the current values. The
	 * array is kept by reference, so setTransparency rewrites the alpha of the caller's own array.
	 * For example, alpha 128 gives (int)(128/255.0F*100) = 50 percent.
	 */
	public final void setColors(int selectedColor, int[] colors) {

		if ((this.colors != colors) || (this.selectedColor != selectedColor)) {
			this.colors = colors;
			this.selectedColor = selectedColor;
			setTransparency((int) (Color.alpha(selectedColor) / 255.0F * 100.0F));
			if ((mPalette != null) && (this.colors != null)) {
				this.mPalette.drawPalette(this.selectedColor,this.colors);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			getArguments().getInt("title_id");
			this.columns = getArguments().getInt("columns");
			this.size = getArguments().getInt("size");
		}

		// The selection is saved as a serializable Integer. Restoring it re-derives the
		// transparency from its alpha.
		if (savedInstanceState != null) {
			this.colors = savedInstanceState.getIntArray("colors");
			this.selectedColor = ((Integer)savedInstanceState.getSerializable("selected_color")).intValue();
			setTransparency((int)(Color.alpha(this.selectedColor) / 255.0F * 100.0F));
		}

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Recent colors are stored as comma-separated integers in the default shared preferences,
		// and at most the first four are read.
		String recentsJson = sharedPrefs.getString("colorpicker.selected.recent_colors", null);
		if (!TextUtils.isEmpty(recentsJson)) {
			String[] recentsArr = recentsJson.split(",");
			int colorCount = Math.min(4, recentsArr.length);
			recentColors = new int[colorCount];
			Set<Integer> uniqueRecents = new HashSet<Integer>();
			for (int i = 0; i < colorCount; i++) {
				String recentColor = recentsArr[i];
				try {
					int color = Integer.parseInt(recentColor);
					// A value that was already seen is not written again, so its slot keeps the
					// array default of 0.
					if (!uniqueRecents.contains(color)) {
						uniqueRecents.add(color);
						recentColors[i] = Integer.parseInt(recentColor);
					}
				} catch (Exception e) {
					// An entry that cannot be parsed gets a fixed fallback color instead of
					// stopping the rest of the list.
					recentColors[i] = -65536;
				}
			}
		} else {
			recentColors = new int[0];
		}


	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		getActivity();
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), AppUtils.getDialogThemeRes(getActivity()));
		@SuppressLint("InflateParams") View colorView = LayoutInflater.from(builder.getContext()).inflate(R.layout.lib_extra_color_picker_dialog, null);

		progressBar = colorView.findViewById(R.id.progress);

		mPalette = colorView.findViewById(R.id.color_picker);
		recentPalette = colorView.findViewById(R.id.color_picker_recent);
		recentLabel = colorView.findViewById(R.id.color_picker_recent_label);
		transparencySeekBar = colorView.findViewById(R.id.transparency);
		transparencyLabel = colorView.findViewById(R.id.transparency_label);
		transparencyLayout = colorView.findViewById(R.id.transparency_layout);

		// Both palettes take the column count and size from the arguments and report taps back to
		// this fragment.
		mPalette.init(size, columns, this);
		recentPalette.init(size, columns, this);

		mPalette.primary = true;
		recentPalette.primary = false;
		mPalette.colorPickerDialog = this;



		// Both palettes become visible only once colors are known. At that point the progress bar
		// is hidden.
		if (colors != null) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
				if (mPalette != null && colors != null) {
					mPalette.drawPalette(selectedColor, colors);
				}
				mPalette.setVisibility(View.VISIBLE);
			}

			if (recentPalette != null) {
				recentPalette.setVisibility(View.VISIBLE);
				recentLabel.setVisibility(View.VISIBLE);
				// recentColors is never null here because onCreate always assigns it.
				recentPalette.drawPalette(selectedColor, recentColors);
			}
		}

		if (!showTransparency) {
			transparencyLayout.setVisibility(View.GONE);
		}

		builder.setView(colorView);

		Drawable drawable =  builder.getBackground();
		if (drawable instanceof MaterialShapeDrawable) {
			float cornerSize = getResources().getDimension(R.dimen.card_round_corner_24);
			((MaterialShapeDrawable) drawable).setCornerSize(cornerSize);
		}

		dialog = builder.create();

		if (transparencySeekBar != null) {
			// The maximum of 100 matches the percentage range. Progress is set before the listener
			// is attached, so setting it does not call setTransparency.
			transparencySeekBar.setMax(100);
			transparencySeekBar.setProgress(transparency);
			transparencySeekBar.setOnSeekBarChangeListener(this);
		}

		if (transparencyLabel != null) {
			transparencyLabel.setText(transparency + "%");
		}

		return dialog;
	}



	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (transparencyLabel != null) {
			transparencyLabel.setText(progress + "%");
		}
		setTransparency(progress);
		selectedColor = Color.argb((int) (this.transparency * 255 / 100.0F), Color.red(selectedColor),
				Color.green(selectedColor), Color.blue(selectedColor));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the keys that onCreate reads back.
		outState.putIntArray("colors", this.colors);
		outState.putSerializable("selected_color", Integer.valueOf(this.selectedColor));
	}
}
