package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * When showCamera is true, adapter position 0 is the camera tile and item i sits at position i +
 * 1.
 */
public class VideoPickAdapter extends BaseRecyclerAdapter<VideoFile, VideoPickAdapter.VideoViewHolder> {

    public boolean showCamera = false;
    /**
     * Counted only by checkbox taps and setSelectedCount; it is never recomputed from the items.
     * isSelectionFull compares it with maxSelect.
     */
    public int selectedCount = 0;
    public int maxSelect;
    public String lastCapturedPath;

    public VideoPickAdapter(Context context, ArrayList<VideoFile> videos, boolean showCamera, int maxSelect) {
        super(context, videos);
        this.showCamera = showCamera;
        this.maxSelect = maxSelect;
    }

    public VideoPickAdapter(Context context, boolean showCamera, int maxSelect) {
        this(context, new ArrayList<>(), showCamera, maxSelect);
    }

    @Override
    public VideoPickAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes.vw_layout_item_video_pick, parent, false);
        // Each tile's height is set to one third of the display width.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if(layoutParams != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams.height = wm.getDefaultDisplay().getWidth() / 3;
        }
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        // Holders are reused between tiles, so both branches set visibility on the views, so a
        // camera tile never shows a video's thumbnail.
        if(showCamera && position == 0) {
            VideoViewHolder.getCameraIcon(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getThumbnail(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getCheckBox(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getDurationLayout(holder).setVisibility(View.INVISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            .getAbsolutePath() + "/VID_" + dateFormat.format(new Date()) + ".mp4");
                    // A new timestamped path under DCIM is built on every tap and kept in
                    // lastCapturedPath before the recorder starts.
                    lastCapturedPath = directory.getAbsolutePath();
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, lastCapturedPath);
                    Uri fileUri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //设置视频质量
                    // context must be an Activity here. The result returns to it under request
                    // code 513.
                    if (MediaUtils.isIntentAvailable(context, intent)) {
                        ((Activity) context).startActivityForResult(intent, 513);
                    } else {
                        Toaster.getInstance(context).show(context.getString(StringRes.vw_no_video_app));
                    }
                }
            });
        } else {
            VideoViewHolder.getCameraIcon(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getThumbnail(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getDurationLayout(holder).setVisibility(View.VISIBLE);

            // Skips past the camera tile when it is shown.
            final VideoFile video = showCamera ? items.get(position - 1) : items.get(position);
            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(video.o())
                    .apply(options.centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(VideoViewHolder.getThumbnail(holder));

            // Selection state is reapplied from the item on every bind, so a reused holder never
            // keeps the previous item's check or shadow.
            if (video.r()) {
                VideoViewHolder.getCheckBox(holder).setSelected(true);
                VideoViewHolder.getShadow(holder).setVisibility(View.VISIBLE);
            } else {
                VideoViewHolder.getCheckBox(holder).setSelected(false);
                VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
            }
            // 点击事件
            VideoViewHolder.getCheckBox(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果视频未被选中，且已选数目达到最大数
                    if (!v.isSelected() && isSelectionFull()) {
                        Toaster.getInstance(context).showRes(StringRes.vw_up_to_max);
                        return;
                    }

                    if (v.isSelected()) {
                        VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
                        VideoViewHolder.getCheckBox(holder).setSelected(false);
                        --selectedCount;
                    } else {
                        VideoViewHolder.getShadow(holder).setVisibility(View.VISIBLE);
                        VideoViewHolder.getCheckBox(holder).setSelected(true);
                        ++selectedCount;
                    }
                    // Reads the position at click time rather than at bind time, minus one for the
                    // camera tile.
                    int pos = showCamera ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
                    // The item is updated before the listener is notified, so the listener sees
                    // the new state.
                    items.get(pos).y(VideoViewHolder.getCheckBox(holder).isSelected());
                    if(listener != null) {
                        listener.onSelectStateChanged(VideoViewHolder.getCheckBox(holder).isSelected(), items.get(pos));
                    }
                }
            });
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        File file = new File(video.o());
                        uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.parse("file://" + video.o());
                    }
                    intent.setDataAndType(uri, "video/mp4");
                    if(MediaUtils.isIntentAvailable(context, intent)) {
                        context.startActivity(intent);
                    } else {
                        Toaster.getInstance(context).show(context.getString(StringRes.vw_no_video_play_app));
                    }
                }
            });
            VideoViewHolder.getDurationText(holder).setText(MediaUtils.formatDuration(video.A()));
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera tile.
        return showCamera ? items.size() + 1 : items.size();
    }

    public boolean isSelectionFull() {
        return selectedCount >= maxSelect;
    }

    /**
     * Looks up its views once by id, and the static getters read them back.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cameraIcon;
        public ImageView thumbnail;
        public ImageView checkBox;
        public View shadow;
        public RelativeLayout durationLayout;
        public TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cameraIcon = itemView.findViewById(ViewIds.iv_camera);
            thumbnail = itemView.findViewById(ViewIds.iv_thumbnail);
            shadow = itemView.findViewById(ViewIds.shadow);
            checkBox = itemView.findViewById(ViewIds.cbx);
            durationText = itemView.findViewById(ViewIds.txt_duration);
            durationLayout = itemView.findViewById(ViewIds.layout_duration);
        }

        public static ImageView getCameraIcon(VideoViewHolder vh) {
            return vh.cameraIcon;
        }

        public static ImageView getThumbnail(VideoViewHolder vh) {
            return vh.thumbnail;
        }

        public static ImageView getCheckBox(VideoViewHolder vh) {
            return vh.checkBox;
        }

        public static View getShadow(VideoViewHolder vh) {
            return vh.shadow;
        }

        public static RelativeLayout getDurationLayout(VideoViewHolder vh) {
            return vh.durationLayout;
        }

        public static TextView getDurationText(VideoViewHolder vh) {
            return vh.durationText;
        }
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
    }
}
