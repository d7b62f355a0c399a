/*
 * Thirteen attribute resource ids in a fixed order, where each attribute is identified by its
 * position in the array.
 */
package search;

public abstract class StyleableIds {
	public static final int[] attrs = {2130969746, 2130969757, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788,
			2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794};
}
