/*
 * A shared no-op listener that accepts the all-filled flag and ignores it. MultipleTextChange
 * starts with it until a real listener is set.
 */
package com.cydevio.security.sdk.ext;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DefaultInputAllListener extends Lambda implements Function1 {
    public static final DefaultInputAllListener INSTANCE;

    @Override
    public Object invoke(Object value) {
        // Unboxes the generic argument. Any argument that is not a Boolean would throw
        // ClassCastException here.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean inputAll) {
    }

    public DefaultInputAllListener() {
        super(1);
    }

    static {
        INSTANCE = new DefaultInputAllListener();
    }
}
