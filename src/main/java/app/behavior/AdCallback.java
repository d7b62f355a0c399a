/*
 * Groups unrelated callbacks that share the single target field. Each method casts target to the
 * type it expects, so calling a method whose type does not match target throws ClassCastException.
 * Its roles are a Glide transcoder over Resources, a switch listener for a CheckBoxPreference, a
 * synchronized lock on a RenderThread's ownerThread slot, a parser building an m.b_2 from events,
 * and helpers for a BackgroundTask, SelectAppsActivity and a linked chain. kind only affects
 * toString and the one-argument constructor.
 */
package app.behavior;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

import com.welrovan.select.activities.SelectAppsActivity;
import com.material.widget.CheckedChangeListener;
import com.material.widget.Switch;
import com.s22.launcher.setting.pref.CheckBoxPreference;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;

import m.d_2;
import m.e;
import m.h_2;
import m.i_2;

import app.model.apps.ShortcutInfo2;

import app.guide.DelayedTaskRunnable;
import app.task.BackgroundTask;

import wallpaper.RenderThread;

public final class AdCallback implements ResourceTranscoder, CheckedChangeListener {
	public final int kind;
	public Object target;

	public AdCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	// BackgroundTask
	public void postToUiThread() {
		BackgroundTask task = (BackgroundTask) target;
		Activity activity = (Activity) task.third;
		// task.third must be an Activity; the runnable is created with code 18.
		activity.runOnUiThread(new DelayedTaskRunnable(this, 18));
	}

	@Override
	public Resource transcode(Resource target, Options options) {
		// A null input yields null instead of a wrapped resource.
		if (target == null) {
			return null;
		}
		return LazyBitmapDrawableResource.obtain((Resources) this.target, target);
	}

	// SelectAppsActivity
	public void updateTitle() {
		if (SelectAppsActivity.allApps != null) {
			SelectAppsActivity activity = (SelectAppsActivity)target;
			if (!TextUtils.isEmpty(activity.title)) {
				int selectCount = 0;
				// Nothing changes when allApps is null or the title is empty. Example: 3 of 10
				// apps selected under the title "Apps" shows "Apps (3/10)".
				for (int i = 0; i < SelectAppsActivity.allApps.size(); i++) {
					ShortcutInfo2 item = SelectAppsActivity.allApps.get(i);
					if (item.selected) {
						selectCount++;
					}
				}
				activity.titleView.setText(activity.title + " (" + selectCount + "/" + SelectAppsActivity.allApps.size() + ")");
			}
		}
	}

	// Links the entry in front of the chain unless it is already in it; returns whether the chain was empty.
	public boolean push(q.a_2 entry) {
		q.a_2 current = (q.a_2) target;
		boolean first = false;

		// A linear walk over the r links, so the check costs one step per entry already in the
		// chain.
		while (current != null) {
			q.a_2 node = current;
			if (node == entry) {
				return false;
			}
			current = node.r;
		}

		if (target == null) {
			first = true;
		}
		// The entry becomes the new head and points at the old head.
		entry.r = (q.a_2) target;
		target = entry;
		return first;
	}

	/**
	 * Turns parser events into an m.b_2 whose byte order comes from the input. Event 0 stores a
	 * new m.j_2 at its own index a. Events 1 and 2 file the current tag into the entry picked by
	 * tag.e, keyed by tag.a. Event 3 reads the single block b, and event 4 adds a block to list c
	 * at parser.g.a.
	 */
	public m.b_2 parse(BufferedInputStream bufferedInputStream) throws IOException, d_2 {
		m.c this_file = (m.c) target;
		h_2 parser = new h_2(bufferedInputStream, this_file);
		m.a_2 inputStream = parser.a;
		m.b_2 listClassesVisitor = new m.b_2(inputStream.c.order());
		int event = parser.f();
		// event 5 ends the parsing
		while (event != 5) {
			m.j_2[] entries = listClassesVisitor.a;
			if (event != 0) {
				m.j_2 entry = null;
				if (event != 1) {
					if (event != 2) {
						int size = 0;
						if (event != 3) {
							if (event == 4) {
								i_2 tag = parser.h;
								if (tag != null) {
									// Without a tag the size stays 0, and an empty array is read.
									size = (int) tag.b(0);
								}
								byte[] bytes = new byte[size];
								// A block is kept only when the read returns exactly size bytes; a
								// short read drops it.
								if (size == inputStream.read(bytes)) {
									int index = parser.g.a;
									ArrayList list = listClassesVisitor.c;
									if (index < list.size()) {
										list.set(index, bytes);
									} else {
										// Pads with nulls so the block lands at its index.
										// Example: with size 2 and index 5, nulls go at 2, 3 and
										// 4, and the block goes at 5.
										for (int i = list.size(); i < index; i++) {
											list.add(null);
										}
										list.add(bytes);
									}
								}
							}
						} else {
							i_2 tag = parser.i;
							if (tag != null) {
								size = (int) tag.b(0);
							}
							byte[] bytes = new byte[size];
							if (size == inputStream.read(bytes)) {
								listClassesVisitor.b = bytes;
							}
						}
					} else {
						i_2 tag = parser.f;
						if (tag.b == 7) {
							parser.g(tag);
						}
						int id = tag.e;
						if (id == 0 || id == 1 || id == 2 || id == 3 || id == 4) {
							entry = entries[id];
						}
						// tag.e must be 0 to 4, naming a slot filled by an earlier event 0. It is
						// then rewritten to that entry's own index.
						tag.e = entry.a;
						entry.b.put(tag.a, tag);
					}
				} else {
					i_2 tag = parser.f;
					if (tag.f != null) {
						int id = tag.e;
						if (id == 0 || id == 1 || id == 2 || id == 3 || id == 4) {
							entry = entries[id];
						}
						tag.e = entry.a;
						entry.b.put(tag.a, tag);
					} else {
						int offset = tag.g;
						// Tags with no f whose offset lies before inputStream.a are not recorded.
						if (offset >= inputStream.a) {
							parser.p.put(offset, new e(tag, true));
						}
					}
				}
			} else {
				m.j_2 entry = new m.j_2(parser.e);
				entries[entry.a] = entry;
			}
			event = parser.f();
		}
		return listClassesVisitor;
	}

	/**
	 * Marks the thread to exit, frees the slot only if this thread holds it, and wakes threads
	 * waiting on this instance's monitor.
	 */
	public synchronized void release(RenderThread thread) {
		thread.exitRequested = true;
		RenderThread holder = (RenderThread) target;
		if (holder.ownerThread == thread) {
			holder.ownerThread = null;
		}
		notifyAll();
	}

	/**
	 * Succeeds when the slot is free or already held by the same thread, so the owner can call
	 * again and still get true. Otherwise it returns false at once, without waiting.
	 */
	public synchronized boolean tryAcquire(RenderThread thread) {
		RenderThread holder = (RenderThread) target;
		if (holder.ownerThread == thread || holder.ownerThread == null) {
			holder.ownerThread = thread;
			notifyAll();
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(Switch aSwitch, boolean newValue) {
		CheckBoxPreference preference = (CheckBoxPreference)target;
		// While a change is in progress the new value applies directly. Otherwise it applies only
		// when dispatchChange returns true for the toggled state.
		if (preference.changing || CheckBoxPreference.dispatchChange(preference, !preference.isChecked())) {
			preference.setChecked(newValue);
		}
		if (aSwitch != preference.switchView) {
			preference.switchView = aSwitch;
		}
		// changing is cleared after every call, whatever the outcome.
		preference.changing = false;
	}

	@Override
	public String toString() {
		String tmp;
		// Kinds 3 and 4 append the fragment in braces after the default string; every other kind
		// uses the default Object string.
		switch (kind) {
			case 3:
				RequestManagerFragment fragment = (RequestManagerFragment)target;
				tmp = "{fragment=" + fragment;
				tmp += '}';
				return super.toString() + tmp;
			case 4:
				SupportRequestManagerFragment fragment2 = (SupportRequestManagerFragment)target;
				tmp = "{fragment=" + fragment2;
				tmp += '}';
				return super.toString() + tmp;
			default:
				return super.toString();
		}
	}

	/**
	 * Only kind 7 gets a target here. For any other kind, target stays null until it is assigned.
	 */
	public AdCallback(int kind) {
		this.kind = kind;
		switch (kind) {
			case 7:
				target = new ValueAnimator();
				break;
		}
	}

}
