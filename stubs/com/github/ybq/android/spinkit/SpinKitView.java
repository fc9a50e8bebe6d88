// Stand-in for SpinKit (com.github.ybq.android.spinkit, not served): an indeterminate ProgressBar that
// shows a spinner sprite (the circle by default).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // Always the circle; the SpinKit style and colour attributes are ignored.
        setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));
    }
}
