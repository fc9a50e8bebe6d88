// Stand-in for SpinKit (com.github.ybq.android.spinkit, not served): the spinner styles used.
package com.github.ybq.android.spinkit;

public enum Style {
    CIRCLE
}
