// Stands in for com.github.ybq:Android-SpinKit Style (not served by the registry).
package com.github.ybq.android.spinkit;

public enum Style {
    THREE_BOUNCE
}
