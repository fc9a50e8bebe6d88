/*
 * Text view that shows the one-time code and adds nothing to AppCompatTextView; the two
 * constructors let it be built in code or inflated from XML.
 */
package com.cydevio.security.sdk.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows the one-time code.
 */
public class OTPView extends AppCompatTextView {

    public OTPView(Context context) {
        super(context);
    }

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
