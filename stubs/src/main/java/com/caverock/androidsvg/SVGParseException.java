/*
 * Stand-in: AndroidSVG's parse error (com.caverock:androidsvg, not usable as served).
 */
package com.caverock.androidsvg;

public class SVGParseException extends Exception {
    public SVGParseException(String message) {
        super(message);
    }
}
