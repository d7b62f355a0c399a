/*
 * Builds a fade-out animator for the folder background, taking its alpha from 1 to 0, with an
 * AnimationEndListener attached for this object with code 8. It also hides the background's help
 * at once, before the animator runs. When background is null it returns null, so callers must
 * check the result.
 */
package folder;

import android.animation.ObjectAnimator;
import android.view.View;

import com.s22.launcher.AnimationEndListener;
import com.s22.launcher.DragLayer;
import com.s22.launcher.Launcher;
import com.s22.launcher.folder.FolderBgView;

public final class FolderBackgroundAnimator {
	
	public FolderBgView background;
	public Launcher launcher;
	public DragLayer dragLayer;

	public int anchorX;
	public int anchorY;
		
	public final ObjectAnimator createFadeAnimator() {
		
		if (background != null) {
			final ObjectAnimator animator = ObjectAnimator.ofFloat(background, View.ALPHA.getName(), new float[] {1.0F, 0.0F});
			
			animator.addListener(new AnimationEndListener(this, 8));
			
			// Runs at creation time, not when the fade starts or ends.
			background.setHelpVisible(0, false, false);
			return animator;
		} else {
			return null;
		}
		
	}
}
