/*
 * Animator listener for the apps-customize tab host, which it reaches through the owner task's
 * target. For type 0, both cancel and end hide and empty the animation buffer, so an interrupted
 * transition leaves no views behind. For other types, the end loads the pages around the current
 * page and moves focus to the paged view.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TabAnimatorListener extends AnimatorListenerAdapter
{
	public final PageUpdateTask owner;
	public final int type;
	
	public TabAnimatorListener(PageUpdateTask owner, int type)
	{
		this.type = type;
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
		switch (type)
		{
			case 0:
				AppsCustomizeTabHost tabHost = (AppsCustomizeTabHost) owner.target;
				tabHost.animationBuffer.setVisibility(View.GONE);
				tabHost.animationBuffer.removeAllViews();
				break;
			default:
				// Other types keep the adapter's default, which does nothing on cancel.
				super.onAnimationCancel(animation);
				break;
		}
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		switch (type)
		{
			case 0:
				AppsCustomizeTabHost tabHost = (AppsCustomizeTabHost) owner.target;
				tabHost.animationBuffer.setVisibility(View.GONE);
				tabHost.animationBuffer.removeAllViews();
				break;
			default:
				tabHost = (AppsCustomizeTabHost) owner.target;
				AppsCustomizePagedView pagedView = tabHost.pagedView;
				pagedView.loadAssociatedPages(pagedView.getCurrentPage());
				tabHost.pagedView.requestFocus();
				break;
		}
	}
}
