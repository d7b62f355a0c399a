/*
 * Handles clicks for three lists, chosen by mode: mode 0 moves a single-selection highlight in a
 * SelectionAdapter, mode 1 drives the icon editor's template row, and any other mode opens a
 * wallpaper through the system picker or the cropper activity. In the editor row, positions 0 to 2
 * reset the icon, open an icon picker or launch the photo picker, while higher positions mask the
 * icon with a shape resource. Before masking, the icon is probed along its middle row, middle
 * column and main diagonal to decide whether it fills its square, looks round, and how far to
 * enlarge it.
 */
package com.s22.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import app.icon2.IconShapeProcessor;
import app.icontheme.AdapterContext;
import app.launcher.support.TaggedDelegate;
import app.ui.layout.AppConfig;
import app.wallpaper2.WallpaperRecyclerAdapter;

import com.welrovan.editlib.EditInfoActivity;
import com.welrovan.lib.theme.WallpaperCropperActivity;
import com.welrovan.lib.theme.WallpaperLocalView;

import java.io.File;
import java.util.ArrayList;

public final class IconClickListener implements View.OnClickListener
{
	/**
	 * Picks the branch in onClick; target must be of the type that branch casts it to, since no
	 * branch checks first.
	 */
	public final int mode;

	public final Object target;
	public final int index;

	public IconClickListener(int index, int mode, Object target)
	{
		this.mode = mode;
		this.target = target;
		this.index = index;
	}

	public final void onClick(View view)
	{
		int index = this.index;
		Object prov = this.target;
		switch(this.mode) {
		case 0:
			SelectionAdapter selectionAdapter = (SelectionAdapter) prov;

			int previous = selectionAdapter.selectedPosition;
			selectionAdapter.selectedPosition = index;
			// Re-clicking the selected row skips the redraws; otherwise the old and the new row
			// are both refreshed so only one shows as selected.
			if (previous == index) {
				break;
			}
			selectionAdapter.notifyItemChanged(previous);
			selectionAdapter.notifyItemChanged(index);
		break;
		case 1:
			IconPackState iconPackState = (IconPackState) prov;

			EditInfoActivity editInfoActivity = (EditInfoActivity) iconPackState.buffer;

			// Cleared on every click and set again only by the reset branch below.
			editInfoActivity.isReset = false;
			int end = iconPackState.end;
			// stays -1 unless the four inner corners share one color
			int pickedColor = -1;
			if (index == 0) {
				editInfoActivity.isReset = true;
				if (editInfoActivity.resetCheckBox.isChecked()) {
					editInfoActivity.resetCheckBox.setChecked(false);
				}
				try {
					Bitmap bitmap = editInfoActivity.originBitmap;
					if (bitmap != null) {
						editInfoActivity.iconImageView.setImageBitmap(bitmap);
						editInfoActivity.currentBitmap = bitmap;
						if (editInfoActivity.componentName != null) {
							PackageManager packageManager = editInfoActivity.getPackageManager();
							// An unknown package throws NameNotFoundException, caught below, so
							// the original image is still restored but the name field keeps its
							// text.
							PackageInfo packInfo = packageManager.getPackageInfo(editInfoActivity.componentName.getPackageName(), 0);
							editInfoActivity.nameEditText.setText(packInfo.applicationInfo.loadLabel(packageManager));
							editInfoActivity.nameEditText.setSelection(packInfo.applicationInfo.loadLabel(packageManager).length());
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// pos holds the selected template, -1 for none; that template is drawn at adapter
				// position end + pos, so clearing it redraws that row unselected.
				int position = iconPackState.pos;
				if (position >= 0) {
					iconPackState.pos = -1;
					RecyclerView.Adapter adapter = editInfoActivity.templateAdapter;
					adapter.notifyItemChanged(end + position);
				}
			} else if (index == 1) {
				// The picker's result reaches the editor through the tagged delegate; like
				// positions 0 and 2, this also clears the template selection.
				AdapterContext adapterContext = new AdapterContext(1);
				adapterContext.count = 1;
				adapterContext.showPicker(editInfoActivity, new TaggedDelegate((Object) editInfoActivity, 15));
				int position = iconPackState.pos;
				if (position >= 0) {
					iconPackState.pos = -1;
					RecyclerView.Adapter adapter = editInfoActivity.templateAdapter;
					adapter.notifyItemChanged(end + position);
				}
			} else if (index == 2) {
				editInfoActivity.pickMediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
				int position = iconPackState.pos;
				if (position >= 0) {
					iconPackState.pos = -1;
					RecyclerView.Adapter adapter = editInfoActivity.templateAdapter;
					adapter.notifyItemChanged(end + position);
				}
			} else if (index >= 3) {
				// source holds mask resource ids read with get(index); only indexes up to its size
				// are handled.
				ArrayList source = (ArrayList) iconPackState.source;
				if (index <= source.size()) {
					// The mask goes over the edited preview if the icon has been edited, otherwise
					// over the current bitmap.
					if (editInfoActivity.iconEdited) {
						editInfoActivity.iconBitmap = editInfoActivity.previewBitmap;
					} else {
						editInfoActivity.iconBitmap = editInfoActivity.currentBitmap;
					}
					int oldPos = iconPackState.pos;
					iconPackState.pos = index;
					RecyclerView.Adapter adapter2 = editInfoActivity.templateAdapter;
					// Both the old and the new template row are redrawn, each offset by end;
					// repeating the same template skips this.
					if (adapter2 != null && oldPos != index) {
						adapter2.notifyItemChanged(oldPos + end);
						editInfoActivity.templateAdapter.notifyItemChanged(end + iconPackState.pos);
					}
					Bitmap bmpMask = BitmapFactory.decodeResource(editInfoActivity.getResources(), ((Integer) source.get(index)).intValue());
					if (AppConfig.enableAnimations) {
						Bitmap getAdaptive = IconShapeProcessor.createIconBitmap(editInfoActivity.iconBitmap);
						if (getAdaptive != null) {
							editInfoActivity.iconBitmap = getAdaptive;
						}
					}

					Bitmap iconBitmap = editInfoActivity.iconBitmap;
					// [0] fill flag, [1] scale, [2] round-shape flag, [3] corner color
					float[] fArr = new float[4];

					// An unusable bitmap skips measuring and leaves fArr all zero, so the fill
					// flag is not positive and the scale falls back to 1.2.
					if (iconBitmap != null && !iconBitmap.isRecycled()) {
						int height2 = iconBitmap.getHeight();
						int width2 = iconBitmap.getWidth();
						double topMargin = 0.0d;
						double diagonalMargin = 0.0d;
						int rowOpaque = 0;
						int columnOpaque = 0;
						boolean topEdgeFound = false;
						boolean diagonalEdgeFound = false;
						// One pass of min(width, height) steps samples the middle row, the middle
						// column and the top-left to bottom-right diagonal together; alpha of at
						// least 200 counts as opaque.
						for (int pos = 0; pos < width2 && pos < height2; pos++) {
							int rowPixel = iconBitmap.getPixel(pos, height2 / 2);
							if (rowPixel != 0 && Color.alpha(rowPixel) >= 200) {
								rowOpaque++;
							}
							int halfWidth = width2 / 2;
							int columnPixel = iconBitmap.getPixel(halfWidth, pos);
							if (columnPixel != 0 && Color.alpha(columnPixel) >= 200) {
								columnOpaque++;
							}
							// topMargin counts fully transparent pixels down the top half of the
							// middle column until the first visible one.
							if (pos < halfWidth) {
								if (!topEdgeFound && Color.alpha(columnPixel) == 0) {
									topMargin += 1.0d;
								} else {
									topEdgeFound = true;
								}
							}
							int diagonalPixel = iconBitmap.getPixel(pos, pos);
							if (diagonalPixel != 0) {
								Color.alpha(diagonalPixel);
							}
							if (pos < halfWidth) {
								if (!diagonalEdgeFound && Color.alpha(diagonalPixel) == 0) {
									// Converts the diagonal step to distance: dividing by cos(45°)
									// multiplies by about 1.414, so 10 steps give about 14.1.
									diagonalMargin = pos / Math.cos(0.7853981633974483d);
								} else {
									if (!diagonalEdgeFound) {
										// sample just inside the first opaque point of each corner
										int inset;
										// An out-of-range read throws from getPixel, is caught
										// below and leaves pickedColor at -1.
										if (pos + 4 >= width2) {
											inset = 0;
										} else {
											inset = 4;
										}
										int near = pos + inset;
										try {
											int topLeft = iconBitmap.getPixel(near, near);
											int farX = width2 - pos - inset;
											int topRight = iconBitmap.getPixel(farX, near);
											int farY = height2 - pos - inset;
											int bottomLeft = iconBitmap.getPixel(near, farY);
											int bottomRight = iconBitmap.getPixel(farX, farY);
											int maxR = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)),
													Math.max(Color.red(topRight), Color.red(bottomRight)));
											int minR = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)),
													Math.min(Color.red(topRight), Color.red(bottomRight)));
											int maxB = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)),
													Math.max(Color.blue(topRight), Color.blue(bottomRight)));
											int minB = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)),
													Math.min(Color.blue(topRight), Color.blue(bottomRight)));
											int maxG = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)),
													Math.max(Color.green(topRight), Color.green(bottomRight)));
											int minG = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)),
													Math.min(Color.green(topRight), Color.green(bottomRight)));
											// Red, green and blue must each vary by at most 5
											// across the four samples for the top-left colour to
											// be kept.
											if (Math.abs(maxR - minR) <= 5 && Math.abs(maxB - minB) <= 5 && Math.abs(maxG - minG) <= 5) {
												pickedColor = topLeft;
											}
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
									diagonalEdgeFound = true;
								}
							}
						}
						// For width 100 the diagonal is about 141. A centred circle gives 50 - 0 =
						// 50 against int(70.7 - 19.8) = 50, a difference under 4, so round; a
						// fully opaque square gives 50 against 70 and is not.
						double diagonal = width2 / Math.cos(0.7853981633974483d);
						// round shapes have the same margin at the top and along the diagonal
						if (Math.abs((int) (width2 / 2 - topMargin) - (int) (diagonal / 2.0d - diagonalMargin)) < 4) {
							fArr[2] = 1.0f;
						} else {
							fArr[2] = -1.0f;
						}
						// f1 and f3 are the opaque fractions of the middle row and column; the
						// icon fills its square when they agree within 0.01 and both exceed 0.45.
						float f1 = rowOpaque * 1.0f / width2;
						float f2 = height2;
						float f3 = columnOpaque * 1.0f / f2;
						if (Math.abs(f1 - f3) < 0.01f && Math.min(f1, f3) > 0.45f) {
							fArr[0] = 1.0f;
						} else {
							fArr[0] = -1.0f;
						}
						// Scale is 1.05 over the smaller opaque fraction, so 70 opaque pixels out
						// of 100 give 1.5, and a round shape gets 1.3 times that, about 1.95.
						float f4 = fArr[1] = 1.05f / (Math.min(columnOpaque, rowOpaque) * 1.0f / f2);
						if (fArr[2] == 1.0f) {
							fArr[1] = f4 * 1.3f;
						}
						fArr[3] = pickedColor;
					}

					float scale = fArr[0] > 0.0f ? fArr[1] : 1.2f;
					Rect bounds = new Rect(0, 0, editInfoActivity.iconBitmap.getWidth(), editInfoActivity.iconBitmap.getHeight());
					BitmapDrawable drawable = new BitmapDrawable(editInfoActivity.iconBitmap);
					drawable.setBounds(bounds);
					Bitmap drawBitmap = Bitmap.createBitmap(editInfoActivity.iconBitmap.getWidth(), editInfoActivity.iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(drawBitmap);
					canvas.save();
					// Enlarging about the centre pushes the icon's edges out under the mask; the
					// result is drawn on a fresh transparent bitmap of the same size.
					canvas.scale(scale, scale, bounds.width() / 2, bounds.height() / 2);
					drawable.draw(canvas);
					canvas.restore();

					BitmapDrawable bitmapDrawable = new BitmapDrawable(editInfoActivity.getResources(), bmpMask);
					bitmapDrawable.setBounds(bounds);
					// DST_IN keeps the drawn icon only where the mask, stretched to the icon
					// bounds, is opaque.
					bitmapDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					bitmapDrawable.draw(canvas);
					Bitmap drawableToBitmap = AppConfig.drawableToBitmap(new BitmapDrawable(drawBitmap), editInfoActivity);
					editInfoActivity.iconImageView.setImageBitmap(drawableToBitmap);
				}
			}
		break;
		default:
			WallpaperRecyclerAdapter adapter = (WallpaperRecyclerAdapter) prov;

			WallpaperLocalView wallLocal = adapter.localView;
			// Position 0 is the gallery-pick tile, so later positions map to localItems at index -
			// 1.
			if (index == 0) {
				int flags = WallpaperLocalView.DEFAULT_FLAGS;
				wallLocal.getClass();
				Intent intent = new Intent("android.intent.action.PICK");
				intent.setType("image/*");
				final Activity activity = wallLocal.activity;
				if (activity != null) {
					try {
						// Starts the picker only if some activity resolves the image PICK intent;
						// any failure is swallowed and the click does nothing.
						if (intent.resolveActivity(activity.getPackageManager()) != null) {
							activity.startActivityForResult(intent, 1);
						}
					} catch (Exception unused) {
					}
				}
			} else {
				Intent intent = new Intent(wallLocal.activity, WallpaperCropperActivity.class);
				// Turns a thumbnail path into the full image path, e.g. a/thumb/b.png becomes
				// a/b.jpg.
				String str = ((String) wallLocal.localItems.get(index - 1)).replace("thumb/", "").replace(".png", ".jpg");
				intent.setData(Uri.fromFile(new File(str)));
				wallLocal.activity.startActivityForResult(intent, 1);
			}
		break;
		}
	}
}
