/*
 * Click listener for a Workspace whose action value picks the effect: action 0 adds an empty
 * screen before the special screen, and any other value enters overview mode.
 */
package com.s22.launcher;

import android.view.View;

public final class WorkspaceClickListener implements View.OnClickListener {
	public final int action;
	public final Workspace workspace;

	public WorkspaceClickListener(Workspace workspace, int action) {
		super();
		this.action = action;
		this.workspace = workspace;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
		default:
			workspace.enterOverviewMode();
			break;
		case 0:
			workspace.addEmptyScreenBeforeSpecialScreen();
			break;
		}
	}
}
