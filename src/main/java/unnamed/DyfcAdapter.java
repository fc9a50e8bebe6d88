/*
 * Adapter for a row of member avatars loaded with Glide, with a default avatar drawable shown
 * while loading and on failure. An address equal to "blank" makes no request and shows the default
 * at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.qt.partybuidmeeting.entity.OrgDyfcEntity;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 党员风采：一排圆形头像，"blank" 表示用默认头像
 */
public class DyfcAdapter extends RecyclerArrayAdapter<OrgDyfcEntity> {

    public DyfcAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_org_dyfc, parent, false));
    }

    public static class AvatarHolder extends BaseViewHolder<OrgDyfcEntity> {
        private final ImageView avatar;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_dyfc_avatar);
        }

        @Override
        public void bind(OrgDyfcEntity item) {
            // The constant comes first in equals, so a null address does not throw and goes on to
            // Glide.
            if ("blank".equals(item.getImgUrl())) {
                // The default is set directly, with no image request made for it.
                avatar.setImageResource(R.drawable.d_avt_cf);
            } else {
                // The default avatar stays while the load runs and replaces the image if the load
                // fails.
                Glide.with(itemView.getContext()).load(item.getImgUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.d_avt_cf).error(R.drawable.d_avt_cf))
                        .into(avatar);
            }
        }
    }
}
