package com.lib.request.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the request code's downloads off the main thread. */
object ThreadPoolUtils {
    /**
     * JvmStatic gives Java a static getExecutor() without going through INSTANCE.
     */
    @JvmStatic
    val executor: ExecutorService = Executors.newCachedThreadPool()
}
