/*
 * Rejection policy that drops the oldest queued task to admit the new one.
 */
package app.ui.layout;

import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardOldestRejectionPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
}
