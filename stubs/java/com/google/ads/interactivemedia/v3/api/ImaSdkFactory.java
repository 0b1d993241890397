// Stands in for com.google.ads.interactivemedia.v3:interactivemedia ImaSdkFactory (not served by the registry).
package com.google.ads.interactivemedia.v3.api;

/**
 * Entry point of the ad SDK. Nothing here ever requests or plays an ad.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }
}
