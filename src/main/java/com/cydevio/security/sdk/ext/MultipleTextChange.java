/*
 * Watches several EditText fields with one TextWatcher and, after any text change, reports whether
 * every watched field is non-empty. The result goes to a replaceable listener, which starts as the
 * no-op default.
 */
package com.cydevio.security.sdk.ext;

import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MultipleTextChange implements android.text.TextWatcher {
    private Function1<? super Boolean, Unit> inputAllListener;

    @Override
    public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
        var inputAll = true;
        // The loop does not stop at the first empty field. Any empty field makes the result false,
        // and with an empty array the result stays true.
        for (var  editText: this.editTextArray) {
            if (editText.getText().length()  == 0) {
                inputAll = false;
            }
        }
        // Fires after every edit, even when the flag is unchanged since the last call.
        inputAllListener.invoke( inputAll);
    }

    private final EditText[] editTextArray;

    public final Function1<Boolean, Unit> getInputAllListener() {
        return (Function1<Boolean, Unit>) inputAllListener;
    }

    public final void setInputAllListener( Function1<? super Boolean, Unit> inputAllListener) {
        Intrinsics.checkParameterIsNotNull(inputAllListener, "<set-?>");
        this.inputAllListener = inputAllListener;
    }

    public MultipleTextChange(EditText... editTextArray) {
        Intrinsics.checkParameterIsNotNull(editTextArray, "editTextArray");

        this.editTextArray = editTextArray;
        this.inputAllListener = DefaultInputAllListener.INSTANCE;
    }
}
