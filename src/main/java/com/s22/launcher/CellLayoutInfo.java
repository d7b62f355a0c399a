/*
 * Bookkeeping for a cell layout: grid counts, a span, a dirty flag, id-keyed maps of views and
 * positions, and a scratch list. The maps start empty, dirty starts false and the counts start at
 * zero.
 */
package com.s22.launcher;

import java.util.ArrayList;
import java.util.HashMap;

public final class CellLayoutInfo
{

    public boolean dirty;
    public int countX;
    public int countY;
    public int spanX;
    public int spanY;
    public final HashMap idToView;
    public final HashMap idToPosition;
    public final ArrayList tempList = new ArrayList();

    public CellLayoutInfo(CellLayout celllayout)
    {
        idToView = new HashMap();
        idToPosition = new HashMap();
        dirty = false;
    }
}
