/*
 * Moves keyboard focus among launcher icons laid out in grids across pages, and among the tabs
 * above them. handleKeyEvent turns the focused view's child index into a row and column using the
 * grid's column count, then moves focus within the page or snaps the paged view to a neighbouring
 * page and focuses its first or last child. The other helpers find the enclosing TabHost, a page's
 * child container and the nearest icon in a list or in grid order. Each handler returns true when
 * it consumes the key.
 */
package com.s22.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.Collections;

public abstract class KeyEventHelper
{

	/**
	 * Walks from i in steps of delta and returns the first BubbleTextView or FolderIcon, skipping
	 * other views; i itself is never checked, and null comes back once the walk leaves the list.
	 */
	public static View findNextItem(ArrayList list, int i, int delta)
	{
		int size = list.size();
		while ( true ) {
			int next = i + delta;
			if ( next < 0 || next >= size ) {
				break;
			}
			View view = ( View ) list.get(next);
			if ( !( view instanceof BubbleTextView )
					&& !( view instanceof FolderIcon ) ) {
				i = next;
				continue;
			} else {
				return view;
			}
		}
		return null;
	}

	/**
	 * Climbs the parent chain to the first TabHost, or returns null when none encloses the view.
	 */
	public static TabHost findTabHost(View view)
	{
		ViewParent parent = view.getParent();
		while ( parent != null
				&& !( parent instanceof TabHost ) ) {
			parent = parent.getParent();
		}
		return ( TabHost ) parent;
	}

	/**
	 * A CellLayout page is unwrapped to its shortcuts-and-widgets group, whose children take
	 * focus; other pages are returned as they are.
	 */
	public static ViewGroup getPageContainer(PagedView pagedview, int i)
	{
		ViewGroup viewgroup = ( ViewGroup ) pagedview.getPageAt(i);
		if ( viewgroup instanceof CellLayout ) {
			viewgroup = ( ( CellLayout ) viewgroup ).getShortcutsAndWidgets();
		}
		return viewgroup;
	}

	/**
	 * Copies the layout's children and sorts them with a comparator built from the column count,
	 * so callers can walk them in grid order.
	 */
	public static ArrayList getSortedChildren(CellLayout celllayout,
			WorkspaceLayout workspacelayout)
	{
		int countX = celllayout.getCountX();
		int childCount = workspacelayout.getChildCount();
		ArrayList arraylist = new ArrayList();
		for ( int i = 0; i < childCount; i++ ) {
			arraylist.add( workspacelayout.getChildAt(i) );
		}
		Collections.sort( arraylist, new ChildOrderComparator(countX) );
		return arraylist;
	}

	/**
	 * Scans from the view's own index toward the end for delta > 0, or the start for delta < 0,
	 * and returns the icon in a strictly lower or higher row at the smallest straight-line cell
	 * distance; null when the row one delta away is off the grid or no icon qualifies.
	 */
	public static View findClosestChild(CellLayout celllayout,
			WorkspaceLayout workspacelayout, View view, int delta)
	{
		ArrayList sortedChildren = getSortedChildren( celllayout, workspacelayout );
		CellLayout.LayoutParams layoutparams = ( CellLayout.LayoutParams ) view.getLayoutParams();
		int countY = celllayout.getCountY();
		int cellY = layoutparams.cellY;
		if ( cellY + delta >= 0
				&& cellY + delta < countY ) {
			int indexOf = sortedChildren.indexOf(view);
			int size;
			if ( delta < 0 ) {
				size = -1;
			} else {
				size = sortedChildren.size();
			}
			float f = Float.MAX_VALUE;
			int i = -1;
			// Direction comes from the sentinel: with size -1 every k is greater and counts down,
			// with size equal to the list length every k is smaller and counts up.
			for ( int k = indexOf; k != size; k = k > size ? k - 1 : k + 1 ) {
				View innerView = (View) sortedChildren.get(k);
				CellLayout.LayoutParams innerLayoutparams = ( CellLayout.LayoutParams ) innerView.getLayoutParams();
				int _y = innerLayoutparams.cellY;
				if ( ( delta < 0 ? _y < cellY : _y > cellY )
						&& ( innerView instanceof BubbleTextView
						|| innerView instanceof FolderIcon ) ) {
					// From cell (1,2), a candidate at (3,3) scores sqrt(4 + 1), about 2.24; on a
					// tie the first one found is kept.
					double d1 = Math.pow(
							innerLayoutparams.cellX - layoutparams.cellX, 2D);
					float f2 = ( float ) Math.sqrt(Math.pow(
									innerLayoutparams.cellY - layoutparams.cellY,
									2D) + d1);
					if ( f2 < f ) {
						f = f2;
						i = k;
					}
				}
			}

			if ( i > -1 ) {
				return ( View ) sortedChildren.get(i);
			}
		}
		return null;
	}

	/**
	 * Handles a view inside a WorkspaceLayout whose parent is a CellLayout, or inside a
	 * KeyableGroup; any other parent returns false. The grid's parent must be a PagedView inside a
	 * TabHost.
	 */
	public static boolean handleKeyEvent(View view, int keyCode, KeyEvent event)
	{
		ViewGroup viewGroup;
		ViewGroup viewGroup2;
		int widthCount;
		int heightCount;

		if ( view.getParent() instanceof WorkspaceLayout ) {
			viewGroup = ( ViewGroup ) view.getParent();
			viewGroup2 = ( ViewGroup ) viewGroup.getParent();
			CellLayout celllayout = ( CellLayout ) viewGroup2;

			widthCount = celllayout.getCountX();
			heightCount = celllayout.getCountY();
		} else {
			if ( !( view.getParent() instanceof KeyableGroup ) ) {
				return false;
			}
			viewGroup = ( ViewGroup ) view.getParent();
			KeyableGroup grid = ( KeyableGroup ) viewGroup;
			widthCount = grid.columns;
			heightCount = grid.rows;
			viewGroup2 = viewGroup;
		}
		PagedView pagedView = ( PagedView ) viewGroup2.getParent();
		View focusView = findTabHost(pagedView).getTabWidget();
		// Row and column below assume the children are stored row by row, e.g. with 4 columns
		// child 6 is row 1, column 2.
		int activateCount = viewGroup.indexOfChild(view);
		int childCount = viewGroup.getChildCount();
		// Page number of the current grid within the paged view.
		int viewIdx = pagedView.indexToPage( pagedView.indexOfChild(viewGroup2) );
		int pages = pagedView.getChildCount();
		int childCol = activateCount % widthCount;
		int childRow = activateCount / widthCount;
		// ACTION_UP is consumed without moving focus.
		switch ( keyCode ) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					if ( childRow < heightCount - 1 ) {
						// Down jumps a full row ahead, clamped to the last child: with 4 columns
						// and 10 children, child 6 goes to 9 rather than 10.
						int newIndex = Math.min(childCount - 1, childRow
								* widthCount + widthCount + childCol);
						viewGroup.getChildAt(newIndex).requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_MOVE_HOME:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					viewGroup.getChildAt(0).requestFocus();
				}
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					viewGroup.getChildAt( childCount - 1 ).requestFocus();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					// Right goes to the next child, or from the last child snaps to the next page
					// and focuses its first child.
					if ( activateCount < childCount - 1 ) {
						viewGroup.getChildAt(activateCount + 1)
						.requestFocus();
					} else if ( viewIdx < pages - 1 ) {
						ViewGroup container = getPageContainer(
								pagedView, viewIdx + 1);
						if ( container != null ) {
							pagedView.snapToPage(viewIdx + 1);
							View containerChild = container.getChildAt(0);
							if ( containerChild != null ) {
								containerChild.requestFocus();
							}
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					if ( activateCount > 0 ) {
						viewGroup.getChildAt(activateCount - 1).requestFocus();
					} else if ( viewIdx > 0 ) {
						ViewGroup container = getPageContainer(
								pagedView, viewIdx - 1);
						if ( container != null ) {
							pagedView.snapToPage(viewIdx - 1);
							View containerChild = container.getChildAt(
									container.getChildCount() - 1);
							if ( containerChild != null ) {
								containerChild.requestFocus();
							}
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					if ( childRow > 0 ) {
						viewGroup.getChildAt((childRow - 1) * widthCount + childCol)
						.requestFocus();
					} else {
						// From the top row, Up leaves the grid for the tab strip.
						focusView.requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_PAGE_UP:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					// Page keys switch pages wherever focus is; on the first or last page they go
					// to that page's first or last child instead.
					if ( viewIdx > 0 ) {
						ViewGroup container = getPageContainer(
								pagedView, viewIdx - 1);
						if ( container != null ) {
							pagedView.snapToPage(viewIdx - 1);
							View containerChild = container.getChildAt(0);
							if ( containerChild != null ) {
								containerChild.requestFocus();
							}
						}
					} else {
						viewGroup.getChildAt(0).requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					if ( viewIdx < pages - 1 ) {
						ViewGroup container = getPageContainer(
								pagedView, viewIdx + 1);
						if ( container != null ) {
							pagedView.snapToPage(viewIdx + 1);
							View containerChild = container.getChildAt(0);
							if ( containerChild != null ) {
								containerChild.requestFocus();
							}
						}
					} else {
						viewGroup.getChildAt(childCount - 1).requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The paged view receives the click and must implement View.OnClickListener.
				if ( event.getAction() != KeyEvent.ACTION_UP ) {
					( ( View.OnClickListener ) pagedView ).onClick(view);
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Acts only on large screens, and expects the tab's parent to be a
	 * TabWidget. Left and right at the ends, and up, are still consumed. Down moves focus
	 * into the tab content.
	 */
	public static boolean handleTabKeyEvent(AccessibleTabView tabview,
			int keyCode, KeyEvent event)
	{
		if ( LauncherFlags.isLargeScreen(tabview
				.getContext()) ) {
			TabWidget focusonlytabwidget = ( TabWidget ) tabview
					.getParent();
			TabHost tabhost = findTabHost(( View ) focusonlytabwidget);
			View view = ( View ) tabhost.getTabContentView();
			int tabCount = focusonlytabwidget.getTabCount();
			int tabCount2 = focusonlytabwidget.getTabCount();
			// Stays -1 when the tab is not among the widget's tabs; Left then does nothing and
			// Right moves to tab 0.
			int oldTabIndex = -1;
			for ( int i = 0; i < tabCount2; i++ ) {
				if ( focusonlytabwidget.getChildTabViewAt(i) == tabview ) {
					oldTabIndex = i;
					break;
				}
			}

			boolean isNotKeyUp = event.getAction() != KeyEvent.ACTION_UP;
			switch ( keyCode ) {
				default:
					return false;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if ( isNotKeyUp
							&& oldTabIndex > 0 ) {
						focusonlytabwidget.getChildTabViewAt(oldTabIndex - 1)
						.requestFocus();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if ( isNotKeyUp ) {
						if ( oldTabIndex < tabCount - 1 ) {
							focusonlytabwidget.getChildTabViewAt(oldTabIndex + 1)
							.requestFocus();
							return true;
						} else if ( tabview.getNextFocusRightId() != -1 ) {
							tabhost.findViewById( tabview.getNextFocusRightId() )
							.requestFocus();
							return true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if ( isNotKeyUp ) {
						view.requestFocus();
					}
					break;
			}
			return true;
		}
		return false;
	}
}
