/*
 * Shows a dialog fragment with a spinner layout and a message that the user cannot close.
 * newInstance stores the message in the arguments, and onCreateView reads it back, so instances
 * are meant to come from newInstance.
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

/**
 * A spinner with a message; the user cannot dismiss it.
 */
public class LoadingDialog extends DialogFragment {

    private static final String MSG_KEY = "msg_key";

    public static LoadingDialog newInstance(String msg) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(MSG_KEY, msg);
        dialog.setArguments(args);
        // Back presses and outside touches do not close it, so the caller must dismiss it in code
        // once the work is done.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removes the title and makes the window background clear before the view is added, so
            // only the layout's own drawing shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.sdk_dialog_loading, container, false);
        ((TextView) view.findViewById(R.id.loadingTv)).setText(getArguments().getString(MSG_KEY));
        return view;
    }
}
