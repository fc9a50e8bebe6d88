/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar), a status-bar styling library no registry
 * serves. Only the members the SDK's BaseActivity calls: the colour and dark-icon flag are applied
 * to the activity's window on init().
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private int colorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Makes a fresh bar on each call, whereas ImmersionBar reuses one per activity.
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void init() {
        // A colour of 0 leaves the window's status-bar colour as it is, whereas ImmersionBar's
        // default is a transparent bar.
        if (colorRes != 0)
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0)
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
    }
}
