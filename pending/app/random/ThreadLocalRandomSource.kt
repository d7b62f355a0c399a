package app.random

import java.util.Random

class ThreadLocalRandomSource : Logger2() {

    /**
     * Per-thread Random storage
     */
    private val threadLocalRandom = ThreadLocalSupplier(0)

    /**
     * Returns the current thread's Random
     */
    override fun getRandom(): Random {
        // The value is cast unchecked to Random.
        return threadLocalRandom.get() as Random
    }
}
