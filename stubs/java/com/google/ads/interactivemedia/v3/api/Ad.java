// Stands in for com.google.ads.interactivemedia.v3:interactivemedia Ad (not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
}
