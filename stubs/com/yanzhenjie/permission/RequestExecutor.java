// Stand-in for AndPermission (com.yanzhenjie.permission, not served): goes on with a request after
// its rationale was shown, or gives it up.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
