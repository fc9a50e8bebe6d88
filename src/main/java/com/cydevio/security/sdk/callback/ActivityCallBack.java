/*
 * An abstract callback with two empty hooks, one receiving data and one a request code, each with
 * an Activity; subclasses override only the hooks they need.
 */
package com.cydevio.security.sdk.callback;

import android.app.Activity;

public abstract class ActivityCallBack {

    public void onDataCallBack(Object data, Activity context){

    }
    public  void onActivityHandler(int requestCode,Activity context){

    }

}
