/*
 * Handles a dialog button press in one of three ways chosen by the kind code, reading its two
 * constructor objects as different types in each case. Kind 0 saves the corner selection from a
 * CornerAdapter and redraws the overlay. Kind 1 deletes a local wallpaper and its thumbnail and
 * reloads the wallpaper list. Any other kind applies a picked color to a color-picker dialog
 * fragment, its preference and its target, and records the color among the recent colors. The
 * caller must pair each kind with the matching object types or the casts fail.
 */
package corner.overlay;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.colorpicker.ColorPickerDialogFragment;
import app.colorpicker.ColorSelectionListener;
import app.iconpack.FileUtils;
import app.wallpaper2.WallpaperRecyclerAdapter;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.solririo.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;
import com.welrovan.lib.theme.WallpaperLocalView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import rounded.corners.roundcorner.MainActivity;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object second;
    public final Object first;

    /**
     * obj becomes first and obj2 becomes second. For kind 0, first is the MainActivity and second
     * the CornerAdapter; for kind 1, first is the wallpaper adapter and second the tapped View;
     * otherwise first is the ColorPickerDialogFragment and second the ColorPickerLayout.
     */
    public DeleteClickListener(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i5 = 0;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.kind) {
            case 0:
                StringBuffer stringBuffer = new StringBuffer();
                CornerAdapter cornerAdapter = (CornerAdapter) obj;
                // Each Boolean is written followed by a comma, so checked [true, false] becomes
                // true,false, with a trailing comma; a null entry is written as null.
                for (Boolean bool : cornerAdapter.checked) {
                    stringBuffer.append(bool);
                    stringBuffer.append(",");
                }
                String stringBuffer2 = stringBuffer.toString();
                // commit writes synchronously, so the selection is stored before the overlay
                // refresh that follows; the first refresh flag marks a selection change.
                PreferenceManager.getDefaultSharedPreferences(cornerAdapter.context).edit().putString("pref_corner_selected", stringBuffer2).commit();
                ((MainActivity) obj2).cornerOverlay.refreshCorners(true, false, false);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
            case 1:
                View view = (View) obj;
                // The view's tag text is the wallpaper's base name: the full image is name.jpg in
                // the wallpaper directory, and the thumbnail is name.png in its thumb
                // subdirectory.
                String obj3 = view.getTag().toString();
                String jpgName = (obj3 + ".jpg");
                String str = FileUtils.wallpaperDir;
                // File.delete signals failure only through its return value, which is ignored, so
                // a missing file does not stop the reload below.
                new File(new StringBuilder().append(FileUtils.wallpaperDir).append(jpgName).toString()).delete();
                String pngName = obj3 + ".png";
                new File(new StringBuilder().append(FileUtils.wallpaperDir).append("thumb/").append(pngName).toString()).delete();
                WallpaperRecyclerAdapter wallpaperRecyclerAdapter = (WallpaperRecyclerAdapter) obj2;
                // The list is rebuilt from disk rather than edited in place, then handed to the
                // local view before its adapter redraws.
                ArrayList e = FileUtils.loadWallpapers();
                WallpaperLocalView wallpaperLocalView = wallpaperRecyclerAdapter.localView;
                wallpaperLocalView.localItems = e;
                wallpaperLocalView.adapter.notifyDataSetChanged();
                // Unlike kind 0, this kind calls dismiss without a null check, so it needs a real
                // dialog.
                dialogInterface.dismiss();
                return;
            default:
                ColorPickerLayout colorPickerLayout = (ColorPickerLayout) obj;
                int a = colorPickerLayout.colorPickerView.getColor();
                ColorPickerDialogFragment colorPickerDialogFragment = (ColorPickerDialogFragment) obj2;
                ColorPickerPreference colorPickerPreference = colorPickerDialogFragment.preference;
                // The preference and the target fragment are both optional, and each is told about
                // the color only when present.
                if (colorPickerPreference != null) {
                    colorPickerPreference.setColor(a);
                }
                if (colorPickerDialogFragment.getTargetFragment() instanceof ColorSelectionListener) {
                    ((ColorSelectionListener) colorPickerDialogFragment.getTargetFragment()).onColorSelected(a);
                }
                // The palette is redrawn only when the color actually changed, using the
                // fragment's column count.
                if (a != colorPickerDialogFragment.selectedColor) {
                    colorPickerDialogFragment.selectedColor = a;
                    ColorPickerPalette colorPickerPalette = colorPickerDialogFragment.mPalette;
                    if (colorPickerPalette != null) {
                        colorPickerPalette.update(a, colorPickerDialogFragment.columns);
                    }
                }
                // Rebuilding the color from its own channels yields the same int, which
                // StringBuilder writes as a signed decimal; for example, opaque red 0xFFFF0000
                // becomes -65536.
                int argb = Color.argb(Color.alpha(a), Color.red(a), Color.green(a), Color.blue(a));
                StringBuilder sb = new StringBuilder();
                sb.append(argb);
                // The set starts with the new color, so an older copy of it in the recent list is
                // skipped.
                HashSet hashSet = new HashSet();
                hashSet.add(Integer.valueOf(argb));
                if (colorPickerDialogFragment.recentColors != null) {
                    // prepend the new color to the recent colors, skipping duplicates
                    while (true) {
                        int[] iArr = colorPickerDialogFragment.recentColors;
                        if (i5 >= iArr.length) {
                            break;
                        }
                        int i7 = iArr[i5];
                        if (!hashSet.contains(Integer.valueOf(i7))) {
                            hashSet.add(Integer.valueOf(i7));
                            sb.append(",");
                            sb.append(i7);
                            // The cap applies to the index, not the count. With six distinct older
                            // colors A to F and a new color X, A through E are appended and the
                            // loop stops after E at index 4, giving X,A,B,C,D,E. Skipped
                            // duplicates still advance the index.
                            if (i5 > 3) {
                                break;
                            }
                        }
                        i5++;
                    }
                    // The recent list is saved and the dialog dismissed here as well when
                    // recentColors is non-null.
                    Activity activity = colorPickerDialogFragment.getActivity();
                    // The save is skipped if the fragment has no activity, but the dialog is still
                    // dismissed.
                    if (activity != null) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("colorpicker.selected.recent_colors", sb.toString()).commit();
                    }
                    colorPickerDialogFragment.dismiss();
                    return;
                }
                // Without recent colors, this path writes the recent colors key holding only the
                // new color.
                Activity activity2 = colorPickerDialogFragment.getActivity();
                if (activity2 != null) {
                    PreferenceManager.getDefaultSharedPreferences(activity2).edit().putString("colorpicker.selected.recent_colors", sb.toString()).commit();
                }
                colorPickerDialogFragment.dismiss();
                return;
        }
    }
}
