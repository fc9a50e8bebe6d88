package com.cydevio.security.sdk.view;

import android.app.Dialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Default row 3 action: it rejects a null dialog and otherwise does nothing, so the dialog stays
 * open.
 */
public final class BottomDialog$bottom3Listener$1 extends Lambda implements Function1 {
   public static final BottomDialog$bottom3Listener$1 INSTANCE = new BottomDialog$bottom3Listener$1();

   public BottomDialog$bottom3Listener$1() {
      super(1);
   }

   public Object invoke(Object p1) {
      this.invoke((Dialog)p1);
      return Unit.INSTANCE;
   }

   public final void invoke(Dialog it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
   }
}
