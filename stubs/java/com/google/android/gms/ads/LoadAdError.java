// Stands in for com.google.android.gms:play-services-ads LoadAdError (not served by the registry).
package com.google.android.gms.ads;

public final class LoadAdError {
    public static final String UNDEFINED_DOMAIN = "undefined";

    private final int code;
    private final String message;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
