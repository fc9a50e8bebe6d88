/*
 * A dialog fragment pinned to the bottom of the screen, with a cancel row and up to three optional
 * action rows whose labels come from the fragment's arguments under the four key constants.
 * onCreateView inflates the layout and drops the title bar. onStart then reads the labels, hides
 * each empty row with its divider, wires the clicks and styles the window. Cancel dismisses the
 * dialog. Each action row hands the current Dialog to its listener field, which starts as a no-op
 * and can be replaced through its setter.
 */
package com.cydevio.security.sdk.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.ext.CommonUtlsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class BottomDialog extends DialogFragment {

    /**
     * Argument keys: a missing CANCEL_KEY falls back to the cancel string resource, while a
     * missing or empty bottom key hides that row.
     */
    public static final String CANCEL_KEY = "cancel_key";
    public static final String BOTTOM1_KEY = "bottom1_key";
    public static final String BOTTOM2_KEY = "bottom2_key";
    public static final String BOTTOM3_KEY = "bottom3_key";
    public static final Companion Companion = new Companion(null);

    private View dialogView;
    /**
     * Each listener starts as a no-op, so tapping a row before its setter is called does nothing
     * instead of failing.
     */
    private Function1<? super Dialog, Unit> bottom1Listener = DefaultBottom1Listener.INSTANCE;
    private Function1<? super Dialog, Unit> bottom2Listener = DefaultBottom2Listener.INSTANCE;
    private Function1<? super Dialog, Unit> bottom3Listener = DefaultBottom3Listener.INSTANCE;

    /**
     * The cast narrows `? super Dialog` to Dialog, which holds because a function that accepts a
     * supertype also accepts any Dialog.
     */
    public final Function1<Dialog, Unit> getBottom1Listener() {
        return (Function1<Dialog, Unit>) bottom1Listener;
    }

    public final Function1<Dialog, Unit> getBottom2Listener() {
        return (Function1<Dialog, Unit>) bottom2Listener;
    }

    public final Function1<Dialog, Unit> getBottom3Listener() {
        return (Function1<Dialog, Unit>) bottom3Listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Dialog dialog = getDialog();
        // getDialog can return null here, hence the check; the no-title feature is requested
        // before the inflated view becomes the dialog's content.
        if (dialog != null) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment attaches the returned view itself.
        dialogView = inflater.inflate(R.layout.sdk_dialog_bottom, container, false);
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no arguments at all, cancel is null and the cancel row shows empty text rather than
        // the default string; with arguments but no CANCEL_KEY it shows R.string.cancel.
        CharSequence cancel = getArguments() != null ? getArguments().getString(CANCEL_KEY, getString(R.string.cancel)) : null;
        CharSequence bottom1 = getArguments() != null ? getArguments().getString(BOTTOM1_KEY) : null;
        CharSequence bottom2 = getArguments() != null ? getArguments().getString(BOTTOM2_KEY): null;
        CharSequence bottom3 = getArguments() != null ? getArguments().getString(BOTTOM3_KEY): null;
        TextView cancelTv = getView().findViewById(R.id.cancelTv);
        cancelTv.setText(cancel);
        TextView bottom1Tv = getView().findViewById(R.id.bottom1Tv);
        // An empty string counts as absent, so passing "" for BOTTOM1_KEY hides the row just as
        // leaving it out does.
        bottom1Tv.setVisibility(bottom1 == null || bottom1.length() == 0 ? View.GONE : View.VISIBLE);
        TextView bottom2Tv = getView().findViewById(R.id.bottom2Tv);
        bottom2Tv.setVisibility(bottom2 == null || bottom2.length() == 0 ? View.GONE : View.VISIBLE);
        TextView bottom3Tv = getView().findViewById(R.id.bottom3Tv);
        bottom3Tv.setVisibility(bottom3 == null || bottom3.length() == 0 ? View.GONE : View.VISIBLE);
        // line1 is shown only when bottom2 is, and line2 only when bottom3 is; with only bottom1
        // given, both dividers are gone.
        View line1 = getView().findViewById(R.id.line1);
        line1.setVisibility(bottom2 == null || bottom2.length() == 0 ? View.GONE : View.VISIBLE);
        View line2 = getView().findViewById(R.id.line2);
        line2.setVisibility(bottom3 == null || bottom3.length() == 0 ? View.GONE : View.VISIBLE);
        bottom1Tv.setText(bottom1);
        bottom2Tv.setText(bottom2);
        bottom3Tv.setText(bottom3);
        // The untyped invoke is the entry point the click helper calls; it casts the view to
        // TextView and forwards it. Cancel ignores a null dialog instead of failing.
        CommonUtlsKt.click(getView().findViewById(R.id.cancelTv), new Function1() {
            public Object invoke(Object view) {
                invoke((TextView) view);
                return Unit.INSTANCE;
            }

            public final void invoke(TextView it) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        CommonUtlsKt.click(getView().findViewById(R.id.bottom1Tv), new Function1() {
            public Object invoke(Object view) {
                invoke((TextView) view);
                return Unit.INSTANCE;
            }

            // Unlike cancel, an action row throws if the dialog is null, and it does not dismiss
            // the dialog; the listener gets the dialog and decides that itself.
            public final void invoke(TextView it) {
                Dialog dialog = getDialog();
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                // The listener is read through the getter when the click happens, so a setter
                // called after onStart still takes effect.
                BottomDialog.this.getBottom1Listener().invoke(dialog);
            }
        });
        CommonUtlsKt.click(getView().findViewById(R.id.bottom2Tv), new Function1() {
            public Object invoke(Object view) {
                invoke((TextView) view);
                return Unit.INSTANCE;
            }

            public final void invoke(TextView it) {
                Dialog dialog = getDialog();
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                BottomDialog.this.getBottom2Listener().invoke(dialog);
            }
        });
        CommonUtlsKt.click(getView().findViewById(R.id.bottom3Tv), new Function1() {
            public Object invoke(Object view) {
                invoke((TextView) view);
                return Unit.INSTANCE;
            }

            public final void invoke(TextView it) {
                Dialog dialog = getDialog();
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                BottomDialog.this.getBottom3Listener().invoke(dialog);
            }
        });
        // The transparent background lets the layout draw its own background, and bottom gravity
        // plus the animation style make the dialog rise from the bottom edge.
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) params.gravity = Gravity.BOTTOM;

        if (params != null) {
            Resources resources = getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            // The width comes from the display metrics in pixels, so on a 1080-pixel-wide screen
            // params.width becomes 1080 and the dialog spans the full width.
            float width = resources.getDisplayMetrics().widthPixels;
            params.width = (int) width;
        }

        // The changed params are written back so the window applies the new gravity and width.
        if (window != null) window.setAttributes(params);
    }

    /**
     * A null listener is rejected with an exception instead of being stored.
     */
    public final void setBottom1Listener(Function1<? super Dialog, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        bottom1Listener = listener;
    }

    public final void setBottom2Listener(Function1<? super Dialog, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        bottom2Listener = listener;
    }

    public final void setBottom3Listener(Function1<? super Dialog, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        bottom3Listener = listener;
    }

    /**
     * Default for row 1: the untyped invoke casts and forwards to the typed invoke, which only
     * checks that the dialog is non-null and does nothing else.
     */
    private static final class DefaultBottom1Listener extends Lambda implements Function1 {
        public static final DefaultBottom1Listener INSTANCE = new DefaultBottom1Listener();

        public DefaultBottom1Listener() {
            super(1);
        }

        public Object invoke(Object dialog) {
            this.invoke((Dialog)dialog);
            return Unit.INSTANCE;
        }

        public final void invoke(Dialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }

    /**
     * Same no-op default as row 1, used for row 2.
     */
    private static final class DefaultBottom2Listener extends Lambda implements Function1 {
        public static final DefaultBottom2Listener INSTANCE = new DefaultBottom2Listener();

        public DefaultBottom2Listener() {
            super(1);
        }

        public Object invoke(Object dialog) {
            this.invoke((Dialog)dialog);
            return Unit.INSTANCE;
        }

        public final void invoke(Dialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }

    /**
     * Same no-op default as row 1, used for row 3.
     */
    private static final class DefaultBottom3Listener extends Lambda implements Function1 {
        public static final DefaultBottom3Listener INSTANCE = new DefaultBottom3Listener();

        public DefaultBottom3Listener() {
            super(1);
        }

        public Object invoke(Object dialog) {
            this.invoke((Dialog)dialog);
            return Unit.INSTANCE;
        }

        public final void invoke(Dialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker-taking constructor lets the outer class build its single Companion instance,
         * passing null, while the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
