/*
 * Adapter for a grid of leaders, where each cell shows a name and an avatar loaded with Glide. One
 * default avatar drawable covers loading, failed loads and a null address, so every cell shows a
 * picture.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.qt.partybuidmeeting.entity.OrgBzcyEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 党组领导网格：头像和名字，没有头像时显示默认头像
 */
public class BzcyAdapter extends RecyclerArrayAdapter<OrgBzcyEntity> {

    public BzcyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the RecyclerView's layout
        // params, and the view is not added twice.
        return new LeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_org_bzcy, parent, false));
    }

    public static class LeaderHolder extends BaseViewHolder<OrgBzcyEntity> {
        private final ImageView avatar;
        private final TextView name;

        public LeaderHolder(View itemView) {
            super(itemView);
            // Views are looked up once for each holder and reused by every later bind.
            avatar = itemView.findViewById(R.id.item_bzcy_avatar);
            name = itemView.findViewById(R.id.item_bzcy_name);
        }

        @Override
        public void bind(OrgBzcyEntity item) {
            name.setText(item.getText());
            // Calling into on the same view cancels the holder's earlier request, so after
            // recycling, the old row's avatar cannot arrive late into this row.
            Glide.with(itemView.getContext()).load(item.getImgUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.d_avt_cf).error(R.drawable.d_avt_cf).fallback(R.drawable.d_avt_cf))
                    .into(avatar);
        }
    }
}
