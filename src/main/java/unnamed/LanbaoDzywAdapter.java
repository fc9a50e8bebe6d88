/*
 * Adapter for an article list. Each row shows a title and a time and, when the item has an image,
 * a centre-cropped thumbnail loaded with Glide. Rows without an image hide the thumbnail view
 * completely, so the row's height depends on the item.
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
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoDzywEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 文章列表（党建要闻、组织动态）：标题、时间，有图时带缩略图
 */
public class LanbaoDzywAdapter extends RecyclerArrayAdapter<LanbaoDzywEntity> {

    public LanbaoDzywAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_lanbao_dzyw, parent, false));
    }

    public static class ArticleHolder extends BaseViewHolder<LanbaoDzywEntity> {
        private final TextView title;
        private final TextView time;
        private final ImageView image;

        public ArticleHolder(View itemView) {
            super(itemView);
            // The three views are found once per holder and then reused when the holder is
            // recycled.
            title = itemView.findViewById(R.id.item_dzyw_title);
            time = itemView.findViewById(R.id.item_dzyw_time);
            image = itemView.findViewById(R.id.item_dzyw_img);
        }

        @Override
        public void bind(LanbaoDzywEntity item) {
            title.setText(item.getTitle());
            time.setText(item.getTime());
            // Both branches set visibility because a recycled holder keeps its last state; without
            // the else, a text-only row would keep a thumbnail hidden or shown by the previous
            // article.
            if (item.isHasImg()) {
                image.setVisibility(View.VISIBLE);
                // The default picture shows while loading and after a failure; centerCrop fills
                // the thumbnail bounds and cuts off what overflows.
                Glide.with(itemView.getContext()).load(item.getImgUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.defaul_pic).error(R.drawable.defaul_pic).centerCrop())
                        .into(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }
}
