// Stand-in for Facebook Audience Network's AdError: the code and message of a failed ad.
package com.facebook.ads;

public class AdError {
    public static final int NETWORK_ERROR_CODE = 1000;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
