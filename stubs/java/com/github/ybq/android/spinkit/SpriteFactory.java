// Stands in for com.github.ybq:Android-SpinKit SpriteFactory (not served by the registry).
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;

public class SpriteFactory {

    public static Sprite create(Style style) {
        switch (style) {
            case THREE_BOUNCE:
            default:
                return new ThreeBounce();
        }
    }
}
