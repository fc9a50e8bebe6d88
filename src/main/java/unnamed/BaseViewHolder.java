package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();

    public View contentView;

    public ViewHolderDelegate delegate;

    public int layoutId;

    public Context context;

    public BaseViewHolder(Context context, int layoutId, View view, ViewHolderDelegate delegate) {
        super(view);
        this.context = context;
        this.layoutId = layoutId;
        this.delegate = delegate;
        this.contentView = view;
        // The holder claims the view's tag so it can be recovered from the view. Other code must
        // not overwrite this tag.
        view.setTag(this);
    }


    public View getContentView() {
        return contentView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public BaseViewHolder setImageResource2(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public BaseViewHolder setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Finds a view by id, caching the result.
     *
     * @param viewId The view id.
     * @return The view.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A cached null looks the same as a miss, so an id absent from the layout is searched
        // again on every call. The cast is unchecked: asking for the wrong view type throws
        // ClassCastException at the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
