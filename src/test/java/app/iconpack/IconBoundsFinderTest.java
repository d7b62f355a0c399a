package app.iconpack;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The convex outline IconBoundsFinder makes of a mask's per-row edges before measuring it. */
public class IconBoundsFinderTest {

    @Test
    public void rowsWithoutAnEdgeAreFilledOnTheLineBetweenTheirNeighbours() {
        // -1 marks a row with no edge.
        float[] left = {-1f, 10f, -1f, -1f, 4f, -1f};
        // Between rows 1 and 4 the edge goes from 10 to 4 in three steps, filling 8 and 6. Rows
        // outside that range stay -1.
        IconBoundsFinder.interpolateEdges(1, 1, 4, left);
        assertArrayEquals(new float[] {-1f, 10f, 8f, 6f, 4f, -1f}, left, 0.001f);
    }

    @Test
    public void anInwardDentIsPulledOutSoTheOutlineStaysConvex() {
        // Left side: x 5 in the middle row bends inward between 4 and 0.
        float[] left = {4f, 5f, 0f};
        // The line from 4 to 0 passes 2 at the middle row, so 5 is pulled in to 2.
        IconBoundsFinder.interpolateEdges(1, 0, 2, left);
        assertArrayEquals(new float[] {4f, 2f, 0f}, left, 0.001f);

        // Right side (sign -1): x 1 in the middle row bends inward between 4 and 6.
        float[] right = {4f, 1f, 6f};
        IconBoundsFinder.interpolateEdges(-1, 0, 2, right);
        assertArrayEquals(new float[] {4f, 5f, 6f}, right, 0.001f);
    }
}
