/*
 * Builds a two-button dialog fragment whose texts are read from its arguments when the view is
 * created. Each button passes the dialog as it is at click time to a replaceable callback, and the
 * default callback only dismisses it. An empty cancel text removes the cancel button and its
 * divider, which leaves one full action.
 */
package com.cydevio.security.sdk.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cydevio.security.sdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Message with a sure and a cancel button; the cancel button is hidden when its text is "".
 * Texts come from the arguments stored under the *_KEY constants (see showCustomDialog).
 */
public class CustomDialog extends DialogFragment {

    /**
     * Keys read in onCreateView; when the sure or cancel key is missing, the text comes from the
     * string resources.
     */
    public static final String MSG_KEY = "msg_key";
    public static final String SURE_KEY = "sure_key";
    public static final String CANCEL_KEY = "cancel_key";

    /**
     * A listener set through setSureListener or setCancelListener replaces this default, so it
     * must dismiss the dialog itself if it should close.
     */
    private Function1<? super Dialog, Unit> sureListener = dialog -> {
        dialog.dismiss();
        return Unit.INSTANCE;
    };
    private Function1<? super Dialog, Unit> cancelListener = dialog -> {
        dialog.dismiss();
        return Unit.INSTANCE;
    };

    public void setSureListener(Function1<? super Dialog, Unit> listener) {
        sureListener = listener;
    }

    public void setCancelListener(Function1<? super Dialog, Unit> listener) {
        cancelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onCreateView because DialogFragment puts the returned view into the dialog
            // only afterwards; the transparent window lets the layout draw its own background.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.sdk_dialog_custom, container, false);
        // With no arguments, an empty bundle is used: the message is null and both buttons show
        // their default texts.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.msgTv)).setText(args.getString(MSG_KEY));
        TextView sureTv = view.findViewById(R.id.sureTv);
        sureTv.setText(args.getString(SURE_KEY, getString(R.string.sure)));
        // getDialog is read at click time, so the listener gets the dialog that is showing.
        sureTv.setOnClickListener(v -> sureListener.invoke(getDialog()));
        TextView cancelTv = view.findViewById(R.id.cancelTv);
        String cancel = args.getString(CANCEL_KEY, getString(R.string.cancel));
        cancelTv.setText(cancel);
        cancelTv.setOnClickListener(v -> cancelListener.invoke(getDialog()));
        // Only a stored empty string hides cancel; a missing key gives the default text, which
        // stays visible (CANCEL_KEY "" → GONE, no key → VISIBLE).
        int cancelVisibility = cancel.isEmpty() ? View.GONE : View.VISIBLE;
        cancelTv.setVisibility(cancelVisibility);
        view.findViewById(R.id.dividerV).setVisibility(cancelVisibility);
        return view;
    }
}
