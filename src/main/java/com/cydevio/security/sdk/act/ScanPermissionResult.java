/*
 * Callback for the camera permission request made by ScanClick; it reaches the activity through
 * that click's field.
 */
package com.cydevio.security.sdk.act;

import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;

// Result of the camera permission request: opens the scanner when granted.
public final class ScanPermissionResult extends Lambda implements Function1 {
    public final ScanClick click;

    public ScanPermissionResult(ScanClick click) {
        super(1);
        this.click = click;
    }

    @Override
    public Object invoke(Object granted) {
        invoke(((Boolean) granted).booleanValue());
        return Unit.INSTANCE;
    }

    /**
     * When the permission is granted, starts ScanAct and finishes the index screen so Back does
     * not return to it; when it is denied, nothing happens.
     */
    public final void invoke(boolean granted) {
        if (granted) {
            AnkoInternals.internalStartActivity(click.activity, ScanAct.class, new Pair[0]);
            click.activity.finish();
        }
    }
}
