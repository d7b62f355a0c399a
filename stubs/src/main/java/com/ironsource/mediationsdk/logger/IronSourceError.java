// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: no ad ever loads.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    /** The SDK's code for a request that found no ad to show. */
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static IronSourceError noFill() {
        return new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
