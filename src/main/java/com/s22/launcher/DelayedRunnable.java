/*
 * Timer on the main looper that calls listener.onUpdate once the latest deadline has passed. A
 * later schedule only moves the deadline: schedule(500) at t=0 and again at t=300 posts once, run
 * at 500 re-posts for 300 ms, and onUpdate fires at 800. cancel sets the deadline to zero, so the
 * pending run does nothing.
 */
package com.s22.launcher;

import android.os.Handler;
import android.os.Looper;

public final class DelayedRunnable implements Runnable {
	public Updatable listener;
	public long deadline;
	public final Handler handler;
	public boolean scheduled;
	public boolean active = false;

	public DelayedRunnable() {
		handler = new Handler(Looper.getMainLooper());
	}

	public final void cancel() {
		deadline = 0;
		active = false;
	}

	public final void schedule(long delay) {
		long now = System.currentTimeMillis();
		active = true;
		deadline = now + delay;

		// Schedule
		if (!scheduled) {
			handler.postDelayed(this, deadline - now);
			scheduled = true;
		}
	}

	public void run() {
		scheduled = false;

		if (deadline == 0)
			return;

		long now = System.currentTimeMillis();
		if (deadline > now) {
			handler.postDelayed(this, Math.max(0, deadline - now));
			scheduled = true;
		} else {
			active = false;
			if (listener != null)
				listener.onUpdate();
		}
	}
}
