package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class QuickViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;// 存放控件的 集合
    public final LinkedHashSet<Integer> clickIds;//保存上container点击事件的ItemId
    public final LinkedHashSet<Integer> longClickIds;
    /**
     * 将列表控件的id保存
     */
    public final HashSet<Integer> childClickIds;

    @Deprecated
    public View rootView;// 这就是 item 布局
    public BaseQuickAdapter adapter;// ViewHolder 所在的 Adapter

    public QuickViewHolder(View itemView) {
        super(itemView);
        clickIds = new LinkedHashSet<>();
        longClickIds = new LinkedHashSet<>();
        childClickIds = new HashSet<>();
        views = new SparseArray<>();
        rootView = itemView;
    }

    public QuickViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }


    /**
     * Will return the position of the ViewHolder in the data set.
     *
     * @return The position of the ViewHolder in the data set.
     */
    public final int getDataPosition() {
        // Rows inside the header area map to 0. For example, with 2 headers, layout position 5
        // gives 3 and layout position 1 gives 0.
        return getLayoutPosition() < adapter.getHeaderLayoutCount() ? 0 : getLayoutPosition() -
                adapter.getHeaderLayoutCount();
    }

    /**
     * 设置控件的显示文字
     *
     * @param text 显示的内容
     * @return 返回的是ViewHolder 自己
     */
    public QuickViewHolder setText2(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置控件的是否可显示
     *
     * @param viewId 控件的id
     * @return 返回的是ViewHolder 自己
     */
    public QuickViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // INVISIBLE is used rather than GONE, so a hidden view keeps its place in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 根据 id 获取布局中的 控件item
     * 如果 views 中有就直接获取，如果没有就 findViewById 获取，并添加到 views 中
     *
     * @param viewId 控件的id
     * @param <T>    控件的父类，方便强转成子类
     * @return 返回的是控件，需要自己强转子类
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A stored null reads the same as a miss, so an id that is not in the layout is searched
        // for again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Adds the specified child click listener to the ViewHolder; clicks are forwarded to the
     * adapter's child click listener.
     */
    public QuickViewHolder addOnClickListener(final int viewId) {
        // The id is recorded even when no view with that id is found.
        clickIds.add(viewId);
        final View clickView = getView(viewId);
        if (clickView != null) {
            // The view is made clickable so that the listener set below receives taps.
            if (!clickView.isClickable()) {
                clickView.setClickable(true);
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This needs setAdapter to have been called first. The position is worked out
                    // at click time, so it follows the current layout.
                    if (adapter.getOnItemChildClickListener() != null) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getDataPosition());
                    }
                }
            });
        }
        return this;
    }
}
