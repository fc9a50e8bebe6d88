/*
 * Feeds a grid of topic entries to a RecyclerView. Each cell is inflated from the grid item layout
 * and bound by ZtzlHolder, which puts the entry's name in a text view and loads its image URL with
 * Glide. Callers fill the adapter through setData, which swaps the whole backing list at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoZtzhEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 专题专栏网格：图片和名字
 */
public class ZtzlGridAdapter extends RecyclerArrayAdapter<LanbaoZtzhEntity> {

    public ZtzlGridAdapter(Context context) {
        super(context);
    }

    /**
     * 用新数据替换列表
     */
    public void setData(List<LanbaoZtzhEntity> data) {
        // Clears the inherited items list directly, so the old entries are gone before addAll
        // appends the new ones; passing the same list twice leaves one copy.
        items.clear();
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the RecyclerView adds the cell itself
        // while the layout's size params still apply.
        return new ZtzlHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_lanbao_ztzl_grid, parent, false));
    }

    public static class ZtzlHolder extends BaseViewHolder<LanbaoZtzhEntity> {
        private final ImageView image;
        private final TextView name;

        public ZtzlHolder(android.view.View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_ztzl_img);
            name = itemView.findViewById(R.id.item_ztzl_name);
        }

        @Override
        public void bind(LanbaoZtzhEntity item) {
            name.setText(item.getName());
            // The same default picture shows while loading and when the load fails, and centerCrop
            // fills the image view, cropping any overflow.
            Glide.with(itemView.getContext()).load(item.getImgUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.defaul_pic).error(R.drawable.defaul_pic).centerCrop())
                    .into(image);
        }
    }
}
