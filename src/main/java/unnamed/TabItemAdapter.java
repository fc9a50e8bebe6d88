/*
 * Adapter for the rows of a study tab. Each row shows a title, a time and a picture that Glide
 * loads, with the default picture as placeholder. setData adds the given entries after those
 * already present.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.partybuidmeeting.entity.StudyTabItemEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * Rows of a study tab: picture, title and time.
 */
public class TabItemAdapter extends RecyclerArrayAdapter<StudyTabItemEntity> {

    public TabItemAdapter(Context context) {
        super(context);
    }

    public void setData(List<StudyTabItemEntity> data) {
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<StudyTabItemEntity>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_tab_item, parent, false)) {
            // Views are found once when the holder is created, so bind only fills them in.
            final ImageView image = itemView.findViewById(R.id.study_tab_item_img);
            final TextView title = itemView.findViewById(R.id.study_tab_item_name);
            final TextView time = itemView.findViewById(R.id.study_tab_item_time);

            @Override
            public void bind(StudyTabItemEntity item) {
                title.setText(item.getTitle());
                time.setText(item.getTime());
                // The default picture shows until the load finishes.
                Glide.with(getContext()).load(item.getImgUrl()).placeholder(R.drawable.defaul_pic).into(image);
            }
        };
    }
}
