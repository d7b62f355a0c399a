/*
 * Serves as one of two animation listeners, chosen by which constructor ran. Kind 0 holds a view
 * and a Folder: when the animation ends, it makes the view visible and tells the folder the
 * animation has finished. Kind 1 holds a RandomWallpaperWidgetView and its repeating
 * ValueAnimator: on each repeat it checks the widget's loading flag. Once loading is false, it
 * stops the repeats and starts a fade and spin set, whose end goes to FinishAnimationListener with
 * code 2. Both callbacks cast target and host back by kind, so each must hold the type its
 * constructor stored.
 */
package folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.s22.launcher.Folder;
import com.dalnorio.lib.randomwallpaper.RandomWallpaperWidgetView;

import wallpaper.FinishAnimationListener;

public final class WidgetAnimatorListener extends AnimatorListenerAdapter {

	/**
	 * Only the constructors set this, to 0 or 1; both callbacks switch on it to pick a branch.
	 */
	public final int kind;
	public final Object target;
	public final ViewGroup host;
	
	public WidgetAnimatorListener(final View currentView, final Folder launcher) {
		super();
		kind = 0;
		target = currentView;
		host = launcher;
	}
	
	public WidgetAnimatorListener(final RandomWallpaperWidgetView rwwV, final ValueAnimator animator) {
		super();
		kind = 1;
		host = rwwV;
		target = animator;
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// Kind 1 only calls the superclass here; all of its work is done in onAnimationRepeat.
		switch (kind) {
		case 0:
			super.onAnimationEnd(animator);
			((View) target).setVisibility(View.VISIBLE);
			((Folder) host).onAnimationFinished();
			break;
		default:
			super.onAnimationEnd(animator);
			break;
		}
	}
	
	@Override
    public void onAnimationRepeat(Animator animation) {
		switch (kind) {
		case 1:
	        super.onAnimationRepeat(animation);
	        final RandomWallpaperWidgetView rwwV = ((RandomWallpaperWidgetView) host);
	        
	        // While loading is true, nothing changes, so the animator keeps repeating and this
	        // check runs again on the next repeat.
	        if (!rwwV.loading) {
	        	final ValueAnimator mHintAnimator = (ValueAnimator) target;
	        	// A repeat count of 0 makes the cycle now running the last one, so the hint
	        	// animator ends after it instead of looping.
	        	mHintAnimator.setRepeatCount(0);
	        	mHintAnimator.setRepeatMode(ValueAnimator.RESTART); 
	        	
	        	final ObjectAnimator anim1 = ObjectAnimator.ofFloat(rwwV.fadeView, "alpha", 1, 0);
	        	anim1.setDuration(400);
	        	     
	        	final ObjectAnimator anim2 = ObjectAnimator.ofFloat(rwwV.rotateView, "rotation", 0, 360);
	        	anim2.setDuration(520);
	        	 
	        	final ObjectAnimator anim3 = ObjectAnimator.ofFloat(rwwV.rotateView, "alpha", 0.5f, 1);
	        	anim3.setDuration(400);
	        	    
	        	final AnimatorSet animationSet = new AnimatorSet();
	        	// The fadeView fade-out and the rotateView fade-in last 400 ms and the full turn
	        	// lasts 520 ms, so the linear set ends 520 ms after start.
	        	animationSet.playTogether(anim1, anim3, anim2);
	        	animationSet.setInterpolator(new LinearInterpolator());
	
	        	animationSet.addListener(new FinishAnimationListener((RandomWallpaperWidgetView) host, 2));
	
	        	animationSet.start();
	        	
	        }
			break;
		default:
			super.onAnimationRepeat(animation);
			break;
		}
    }
	
	
	
}
