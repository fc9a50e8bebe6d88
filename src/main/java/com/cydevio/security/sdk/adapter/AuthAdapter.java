/*
 * Binds each PushFetchDisplayFeild to a list row by writing its displayName and its value into two
 * TextViews of the item layout given to the constructor. BaseRvAdapter handles inflation, cached
 * view lookup and the data list.
 */
package com.cydevio.security.sdk.adapter;

import android.content.Context;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.bean.PushFetchDisplayFeild;

public class AuthAdapter extends BaseRvAdapter<PushFetchDisplayFeild> {

    public AuthAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    @Override
    public void convert(BaseViewHolder holder, PushFetchDisplayFeild displayField, int position) {
        holder.setText(R.id.displayNameTv, displayField.displayName);
        holder.setText(R.id.valueTv, displayField.value);
    }
}
