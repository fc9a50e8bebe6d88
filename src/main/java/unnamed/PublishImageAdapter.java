/*
 * Adapter for the image grid of a new post. Items hold local file paths that Glide loads, and an
 * item whose path is "choose" shows the add-image tile instead. getData returns a copy of the item
 * list, and setData adds to it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.partybuidmeeting.entity.FileList;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖图片九宫格：fileUrl 为 "choose" 的一项是添加图片的格子
 */
public class PublishImageAdapter extends RecyclerArrayAdapter<FileList> {

    public PublishImageAdapter(Context context) {
        super(context);
    }

    /** 当前图片列表的副本 */
    public List<FileList> getData() {
        // The new list can be changed without touching the adapter, but it holds the same FileList
        // objects, so changing one of them changes the adapter's item.
        return new ArrayList<>(items);
    }

    public void setData(List<FileList> data) {
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_image, parent, false));
    }

    static class ImageHolder extends BaseViewHolder<FileList> {

        private final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.publish_image);
        }

        @Override
        public void bind(FileList item) {
            if ("choose".equals(item.getFileUrl())) {
                // Clearing cancels any load left from an image this holder showed before, so it
                // cannot cover the add tile after recycling.
                Glide.with(imageView).clear(imageView);
                imageView.setImageResource(R.drawable.forum_add_image);
            } else {
                // The path is opened as a file in local storage, not as a web address.
                Glide.with(imageView).load(new File(item.getFileUrl())).into(imageView);
            }
        }
    }
}
