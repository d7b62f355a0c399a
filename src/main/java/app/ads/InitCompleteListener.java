/*
 * Accepts the mediation SDK's initialization-complete callback and takes no action on it.
 */
package app.ads;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class InitCompleteListener implements InitializationListener {
    @Override
    public final void onInitializationComplete() {
    }
}
