// Stand-in for AndPermission (com.yanzhenjie.permission, not served): explains a request to the user
// before it is made.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
