// Stands in for com.google.android.gms:play-services-ads VideoOptions (not served by the registry).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }
}
