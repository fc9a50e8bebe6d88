// Stand-in for the ImgSelector library's album and camera screens (not served). The album lists the
// device's images from MediaStore in a grid; a single choice is cropped to the configured size and
// saved in the cache folder. The camera asks the camera app for a picture and crops it the same way.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    static final String EXTRA_CONFIG = "config";
    private static final int REQUEST_CAMERA = 1;

    private CameraConfig config;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (CameraConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config instanceof PickerConfig) {
            showAlbum((PickerConfig) config);
        } else {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) == null) {
                finish();
                return;
            }
            startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    private void showAlbum(final PickerConfig cfg) {
        getWindow().setStatusBarColor(cfg.statusBarColor);
        if (cfg.darkStatusStyle) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        int bar = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setBackgroundColor(cfg.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(cfg.backResId);
        back.setOnClickListener(v -> finish());
        titleBar.addView(back, new LinearLayout.LayoutParams(bar, bar));
        TextView title = new TextView(this);
        title.setText(cfg.title);
        title.setTextColor(cfg.titleColor);
        title.setTextSize(18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, bar, 1));
        title.setGravity(Gravity.CENTER_VERTICAL);
        confirm = new TextView(this);
        confirm.setText(cfg.btnText);
        confirm.setTextColor(cfg.btnTextColor);
        confirm.setGravity(Gravity.CENTER);
        confirm.setVisibility(cfg.multiSelect ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> {
            if (!chosen.isEmpty()) {
                finishWith(chosen);
            }
        });
        titleBar.addView(confirm, new LinearLayout.LayoutParams(bar * 2, bar));

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(chosen.contains(images.get(position)) ? 0.5f : 1f);
                ImagePicker.getInstance().imageLoader.displayImage(getContext(), images.get(position), view);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (!cfg.multiSelect) {
                chosen.add(cfg.needCrop ? crop(BitmapFactory.decodeFile(path)) : path);
                finishWith(chosen);
            } else if (chosen.remove(path) || chosen.size() >= cfg.maxNum) {
                ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
            } else {
                chosen.add(path);
                ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
                confirm.setText(cfg.btnText + "(" + chosen.size() + "/" + cfg.maxNum + ")");
            }
        });

        TextView folder = new TextView(this);
        folder.setText(cfg.allImagesText);
        folder.setPadding(bar / 4, bar / 4, bar / 4, bar / 4);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(folder);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        String path = config.needCrop ? crop(photo) : save(photo);
        setResult(RESULT_OK, new Intent().putExtra("result", path));
        finish();
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        finish();
    }

    /** Centre part of the picture at aspectX:aspectY, scaled to outputX x outputY. */
    private String crop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * config.aspectY / config.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * config.aspectX / config.aspectY;
        }
        Bitmap part = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        return save(Bitmap.createScaledBitmap(part, config.outputX, config.outputY, true));
    }

    private String save(Bitmap bitmap) {
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
