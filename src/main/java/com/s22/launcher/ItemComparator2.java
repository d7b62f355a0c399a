/*
 * Orders items in one of two ways chosen by mode. Mode 0 sorts ShortcutInfo2 items in row-major
 * cell order, using center as the row width. Any other mode sorts Integer angles by their circular
 * distance from center.
 */
package com.s22.launcher;

import java.util.Comparator;

public final class ItemComparator2 implements Comparator {

	public final int mode;

	public final int center;

	public ItemComparator2(int center, int mode) {
		this.mode = mode;
		this.center = center;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		switch (mode) {
		default: {
			final int distance1 = getDistanceFromCenter(center, (Integer) obj1);
			final int distance2 = getDistanceFromCenter(center, (Integer) obj2);

			return distance1 - distance2;
		}
		case 0: {
			ShortcutInfo2 a = (ShortcutInfo2) obj1;
			ShortcutInfo2 b = (ShortcutInfo2) obj2;
			// With a row width of 4, cell (1,2) ranks 9 and cell (3,1) ranks 7, so (3,1) sorts
			// first.
			return (a.cellY * center + a.cellX) - (b.cellY * center + b.cellX);
		}
		case 1: {
			final int distance1 = getDistanceFromCenter(center, (Integer) obj1);
			final int distance2 = getDistanceFromCenter(center, (Integer) obj2);

			return distance1 - distance2;
		}
		}
	}

	// Angular distance on a 360 degree circle
	private int getDistanceFromCenter(int centerPosition, int position) {
		// Wraps around the circle. For example, center 10 and position 350 give 340, which becomes
		// 20.
		int distance = Math.abs(position - centerPosition);
		if (distance > 180) {
			distance = 360 - distance;
		}
		return distance;
	}
}
