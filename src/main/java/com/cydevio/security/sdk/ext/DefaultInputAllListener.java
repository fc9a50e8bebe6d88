package com.cydevio.security.sdk.ext;

import unnamed.Lambda;
import unnamed.Transformer;
import unnamed.Unit;

public final class DefaultInputAllListener extends Lambda implements Transformer {
    public static final DefaultInputAllListener INSTANCE;

    @Override
    public Object invoke(Object value) {
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean inputAll) {
    }

    public DefaultInputAllListener() {
        super(1);
    }

    static {
        var listener = new DefaultInputAllListener();
        INSTANCE = listener;
    }
}
