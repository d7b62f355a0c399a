/*
 * Stand-in: AndroidSVG's parser (com.caverock:androidsvg, not usable as served). Reads the stream
 * as text into an SVG; does not interpret it.
 */
package com.caverock.androidsvg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGParser {
    public SVG parse(InputStream in) throws SVGParseException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new SVG(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new SVGParseException(e.getMessage());
        }
    }
}
