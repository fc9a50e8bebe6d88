/*
 * Click handler for the scan row on ActivaIndexAct. It requests the CAMERA permission with a
 * rationale string from resources and passes a ScanPermissionResult that opens the scanner once
 * the permission is granted.
 */
package com.cydevio.security.sdk.act;

import android.widget.RelativeLayout;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.ext.CommonUtlsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Click on the scan row: asks for the camera permission before opening the scanner.
public final class ScanClick extends Lambda implements Function1 {
    public final ActivaIndexAct activity;

    public ScanClick(ActivaIndexAct activity) {
        super(1);
        this.activity = activity;
    }

    /**
     * Generic Function1 entry point that the click helper calls. It casts its argument to
     * RelativeLayout, so it must only be attached to a view of that type.
     */
    @Override
    public Object invoke(Object relativeLayout) {
        invoke((RelativeLayout) relativeLayout);
        return Unit.INSTANCE;
    }

    public final void invoke(RelativeLayout layout) {
        String string = activity.getString(R.string.camera_permission);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.camera_permission)");
        CommonUtlsKt.requestPermission(activity, new String[]{"android.permission.CAMERA"}, string, new ScanPermissionResult(this));
    }
}
