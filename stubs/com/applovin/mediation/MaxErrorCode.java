// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): error codes, and the error every load answers.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private MaxErrorCode() {
    }

    /** Stand-in only: an error with this code and message. */
    public static MaxError of(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=\"" + message + "\"}";
            }
        };
    }
}
