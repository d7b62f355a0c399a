/*
 * Serializable AppHolder subclass that adds no state or behavior.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandomSource extends AppHolder implements Serializable {
    public SerializableRandomSource() {
    }
}
