/*
 * A generic RecyclerView adapter. Callers give it one item layout id and pass a list through
 * setData; it inflates that layout for every row, and each bind passes that row's item to the
 * subclass's convert. The nested holder caches views by id, so convert can fill TextViews without
 * repeating findViewById.
 */
package com.cydevio.security.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseRvAdapter.BaseViewHolder> {
    private int itemLayout;
    private Context context;
    /**
     * The adapter's own list. setData replaces its contents, so later changes to the caller's list
     * are not shown until setData is called again.
     */
    private ArrayList<T> dataList = new ArrayList<T>();

    public BaseRvAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public abstract void convert(BaseViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<T> list) {
        // An empty list is ignored and the previous items stay on screen; a null list throws
        // NullPointerException here.
        if (!list.isEmpty()) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mViews = new SparseArray<View>();
        }

        /**
         * 通过viewId获取控件
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            // An id that is not found is cached as null, so every later call for that id searches
            // again.
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: a view of another type throws ClassCastException where the result is
            // assigned, for example in setText.
            return (T) view;
        }

        public void setText(int viewId, String str) {
            TextView tv = getView(viewId);
            tv.setText(str);
        }
    }
}
