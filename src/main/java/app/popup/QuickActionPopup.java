/*
 * Builds and drives a popup menu of quick action rows for an anchor view, reporting the chosen
 * action to a WorkspaceMenuController. Rows are added with addItem into the tracks layout. Tapping
 * a row animates the popup closed and passes the row's action id, with the anchor and item, to the
 * handler. Releasing the back key or touching outside the content bounds calls dismiss, which
 * animates the popup closed and reports action 100. The window itself is closed by
 * DismissAnimatorListener when the 150 ms shrink-and-fade animation ends.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Property;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.s22.launcher.DragContext;
import app.launcher.util.LauncherUtils;
import com.s22.launcher.WorkspaceMenuController;
import com.s22launcher.galaxy.launcher.R;

public final class QuickActionPopup implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
	/**
	 * Wraps contentView; it is closed only from DismissAnimatorListener when the close animation
	 * ends.
	 */
	public final PopupWindow popup;
	public final ViewGroup contentView;
	public final View anchor;
	public final Rect anchorBounds;
	public final int screenWidth;
	public final int screenHeight;
	public final LayoutInflater inflater;
	public final LinearLayout itemTrack;
	public final WorkspaceMenuController actionHandler;
	public final DragContext item;
	public final Context context;
	/**
	 * Reused for every touch event, so hit testing allocates no new Rect.
	 */
	public final Rect hitRect = new Rect();

	/**
	 * Arrow paddings in pixels, loaded from dimension resources in the constructor.
	 */
	public int arrowPaddingLeft = 0;
	public int arrowPaddingRight = 0;
	/**
	 * Applied only to icons added after it is set; null clears the filter on new icons, and rows
	 * already added keep their tint.
	 */
	public PorterDuffColorFilter iconTint;
	/**
	 * Chooses the pivot for the close animation: the bottom edge when true, the top edge
	 * otherwise.
	 */
	public boolean aboveAnchor = false;

	public QuickActionPopup(Context context, DragContext item, Rect anchorBounds, View anchor,
			WorkspaceMenuController actionHandler) {
		this.actionHandler = actionHandler;
		this.anchorBounds = anchorBounds;
		this.context = context;
		this.item = item;
		this.anchor = anchor;

		WindowManager wm = (WindowManager) context.getSystemService("window");
		// Display size in pixels from the default display, fixed at construction.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		inflater = LayoutInflater.from(context);
		contentView = (ViewGroup) inflater.inflate(R.layout.quickaction, null);
		// These key and touch listeners drive closing on the back key and on touches outside the
		// content.
		contentView.setOnKeyListener(this);
		contentView.setOnTouchListener(this);

		popup = new PopupWindow(contentView);
		itemTrack = (LinearLayout) contentView.findViewById(R.id.tracks);

		Resources res = context.getResources();
		arrowPaddingLeft = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_left);
		arrowPaddingRight = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_right);
	}

	public void addItem(int action, int imageResourceId, int stringId) {
		ViewGroup container = itemTrack;
		Context context = this.context;
		try {
			ViewGroup inflatedView = (ViewGroup) inflater.inflate(R.layout.quickactionitem, container, false);
			TextView textView = (TextView) inflatedView.findViewById(R.id.deep_shortcut);
			// The action id is stored as the view tag, and onClick reads it back as an Integer.
			textView.setTag(action);
			textView.setFocusable(true);

			Drawable icon = null;
			// Tries a vector drawable first and falls back to ResourcesCompat for other drawable
			// types; if both fail, the icon stays null.
			try {
				icon = VectorDrawableCompat.create(context.getResources(), imageResourceId, null);
			} catch (Exception e) {
				try {
					Resources res = context.getResources();
					icon = ResourcesCompat.getDrawable(res, imageResourceId, null);
				} catch (Exception e1) {
					icon = null;
				}
			}
			if (icon != null) {
				// The optional inset uses the same padding on all four sides.
				if (LauncherUtils.insetQuickItemIcons) {
					int padding = (int) context.getResources().getDimension(R.dimen.quick_item_icon_padding);
					icon = new InsetDrawable(icon, padding, padding, padding, padding);
				}
				if (iconTint != null) {
					icon.setColorFilter(iconTint);
				} else
					icon.setColorFilter(null);
			}
			Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_item_background, null);
			// Layers draw in array order, so the background sits beneath the icon.
			LayerDrawable iconDrawable = new LayerDrawable(new Drawable[] { d, icon });
			textView.setText(stringId);
			textView.setOnClickListener(this);
			View iconView = inflatedView.findViewById(R.id.deep_shortcut_icon);
			iconView.setBackgroundDrawable(iconDrawable);
			container.addView(inflatedView);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public final void dismiss() {
		// Starts the close animation and reports action 100 at once, without waiting for the
		// animation to end; if the window is already hidden, only the report happens.
		dismissAnimated();
		WorkspaceMenuController handler = actionHandler;
		if (handler != null) {
			handler.onMenuAction(100, anchor, item);
		}
	}

	public final void dismissAnimated() {
		PopupWindow popup = this.popup;
		// Returns early when the window is not showing, so repeated calls do not start a second
		// animation.
		if (!popup.isShowing())
			return;

		ViewGroup contentView = this.contentView;
		AnimatorSet anim = new AnimatorSet();
		// Scale X, scale Y and alpha animate together from their current values to zero.
		Animator[] items = new Animator[3];
		Property property = View.SCALE_X;
		float[] values = new float[2];
		values[0] = contentView.getScaleX();
		values[1] = 0.0F;
		items[0] = ObjectAnimator.ofFloat(contentView, property, values);
		property = View.SCALE_Y;
		values = new float[2];
		values[0] = contentView.getScaleY();
		values[1] = 0.0F;
		items[1] = ObjectAnimator.ofFloat(contentView, property, values);
		property = View.ALPHA;
		values = new float[2];
		values[0] = contentView.getAlpha();
		values[1] = 0.0F;
		items[2] = ObjectAnimator.ofFloat(contentView, property, values);
		anim.playTogether(items);
		anim.setDuration(150).setInterpolator(new AccelerateInterpolator());

		// The pivot is the horizontal centre; for example, a width of 300 gives a pivot x of 150.
		// Vertically the view shrinks toward its bottom edge when above the anchor, and toward its
		// top edge otherwise.
		contentView.setPivotX(contentView.getWidth() >> 1);
		contentView.setPivotY(aboveAnchor ? contentView.getHeight() : 0.0F);
		// Action 0 makes the listener close the window once the animation ends.
		anim.addListener(new DismissAnimatorListener(this, 0));

		anim.start();
	}

	@Override
	public void onClick(View view) {
		// Any click closes the popup. The action is reported only when the tag is an Integer and a
		// handler exists; unlike dismiss, this path does not report 100.
		dismissAnimated();
		Object tag = view.getTag();
		if (tag != null && tag instanceof Integer) {
			int id = (Integer) tag;
			WorkspaceMenuController handler = actionHandler;
			if (handler != null) {
				handler.onMenuAction(id, anchor, item);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key is handled on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			return false;
		// Back is consumed even when the window is not showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PopupWindow window = this.popup;
			if (window.isShowing()) {
				dismiss();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch outside the content bounds closes the popup.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both down and up events outside the hit rect close the popup; other events return
			// false so the view handles them normally.
			int x = (int) (event.getX());
			int y = (int) (event.getY());
			v = contentView;
			Rect hitRect = this.hitRect;
			v.getHitRect(hitRect);
			if (popup.isShowing() && !hitRect.contains(x, y)) {
				dismiss();
				return true;
			}
		}
		return false;
	}
}
