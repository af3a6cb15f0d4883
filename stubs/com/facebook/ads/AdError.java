// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only what the app calls.
// The stand-in's loads never fail, so none is made.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        // Always null here; the SDK's gives the error text.
        return errorMessage;
    }
}
