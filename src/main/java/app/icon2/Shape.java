/*
 * Contract for an outline that supplies a Path and an identifying string key.
 */
package app.icon2;

import android.graphics.Path;

public interface Shape {
    String getKey();

    Path getPath();
}
