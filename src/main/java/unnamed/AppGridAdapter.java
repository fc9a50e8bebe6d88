/*
 * Adapter for a grid of app entries. Each cell shows a label and an icon that Glide loads from the
 * entry's image address. The entity picks a drawable from the label, and that drawable is used
 * both while loading and on failure. setData adds items and does not replace them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.partybuidmeeting.entity.MineAppEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * Cells of the "mine" app grid: icon and label. Without an icon address, or when it fails, the
 * icon named by the label is shown.
 */
public class AppGridAdapter extends RecyclerArrayAdapter<MineAppEntity> {

    public AppGridAdapter(Context context) {
        super(context);
    }

    public void setData(List<MineAppEntity> data) {
        // addAll adds the entries after the existing items; clear the adapter first to replace the
        // list.
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous holder finds its views once when the cell is created, so bind only fills
        // them in.
        return new BaseViewHolder<MineAppEntity>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mine_app_grid_item, parent, false)) {
            final ImageView icon = itemView.findViewById(R.id.mine_app_item_img);
            final TextView text = itemView.findViewById(R.id.mine_app_item_text);

            @Override
            public void bind(MineAppEntity item) {
                text.setText(item.getText());
                int fallback = item.getImgSource(item.getText());
                // The same drawable serves as placeholder and error image, so a missing or broken
                // address still shows the label's icon.
                Glide.with(getContext()).load(item.getImgUrl()).placeholder(fallback).error(fallback).into(icon);
            }
        };
    }
}
