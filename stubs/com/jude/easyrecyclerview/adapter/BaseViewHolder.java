// Stand-in for EasyRecyclerView's view holder (com.jude.easyrecyclerview.adapter.BaseViewHolder).
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind (M item) {}

    /**
     * The header count is subtracted only for RecyclerArrayAdapter. The result is not clamped, so
     * a header row gives a negative value.
     */
    public int getRealAdapterPosition() {
        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter != null && adapter instanceof RecyclerArrayAdapter) {
            int headerCount = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            return this.getAdapterPosition() - headerCount;
        } else {
            return this.getAdapterPosition();
        }
    }

    public <T extends RecyclerView.Adapter> T getAdapter () {
        RecyclerView recyclerView = this.getOwnerRecyclerView();
        if (recyclerView == null) {
            // Returns null when the owning RecyclerView cannot be read.
            return null;
        }
        return (T) recyclerView.getAdapter();
    }

    /**
     * Reads the private mOwnerRecyclerView field of RecyclerView.ViewHolder by reflection. Returns
     * null if the field is missing or cannot be accessed.
     */
    public RecyclerView getOwnerRecyclerView () {
        try {
            final Class<RecyclerView.ViewHolder> viewHolderClass = RecyclerView.ViewHolder.class;
            final Field field = viewHolderClass.getDeclaredField("mOwnerRecyclerView");
            field.setAccessible(true);
            return (RecyclerView) field.get(this);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }
}
