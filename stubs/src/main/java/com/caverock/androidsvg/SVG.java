/*
 * Stand-in: AndroidSVG's parsed document (com.caverock:androidsvg; the served jar hides the
 * members the code uses). Holds the source text; renders nothing.
 */
package com.caverock.androidsvg;

public class SVG {
    public final String source;

    public SVG(String source) {
        this.source = source;
    }
}
