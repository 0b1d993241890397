// Stands in for com.google.android.gms:play-services-ads AdRequest (not served by the registry).
package com.google.android.gms.ads;

public class AdRequest {
    // The SDK's code for a request that found no ad.
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
