// Stand-in for SpinKit (com.github.ybq.android.spinkit, not served): makes the spinner drawable of a style.
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {
    public static Sprite create(Style style) {
        switch (style) {
            case CIRCLE:
            default:
                return new CircleSprite();
        }
    }
}
