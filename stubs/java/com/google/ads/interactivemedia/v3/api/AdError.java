// Stands in for com.google.ads.interactivemedia.v3:interactivemedia AdError (not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
