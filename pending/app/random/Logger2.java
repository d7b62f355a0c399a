/*
 * Base for random sources whose nextBoundedInt draws from 0 up to, but not including, i, using the
 * subclass's Random.
 */
package app.random;

import java.util.Random;

public abstract class Logger2 extends AppHolder {
    public abstract Random getRandom();

    public final int nextBoundedInt(int i) {
        return getRandom().nextInt(i);
    }

    public Logger2() {
        super(0);
    }
}
