/*
 * Plain mutable record pairing a titled item list with a cell position and a hidden flag.
 */
package com.s22.launcher;

import java.util.ArrayList;

public final class AppCategory {
    public String title;
    public ArrayList items;
    public int cellX, cellY;
    public boolean hidden;
}
