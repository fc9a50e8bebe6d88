// Stand-in for MultiType-FilePicker (com.vincent.filepicker) activity.ImagePickActivity: a grid of the
// pictures in the shared DCIM and Pictures folders; the user ticks up to "MaxNumber" of them and taps
// 完成, and the picks come back as the ArrayList<ImageFile> extra "ResultPickImage".
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImagePickActivity extends BaseAppCompatActivity {

    private final ArrayList<ImageFile> images = new ArrayList<>();
    private final ArrayList<ImageFile> picked = new ArrayList<>();
    private int maxNumber;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        // Pictures are found by walking the shared DCIM and Pictures folders on the main thread.
        // The library's picker instead queries MediaStore for every image on the device.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END);
        doneView.setPadding(32, 32, 32, 32);
        doneView.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
            finish();
        });
        root.addView(doneView);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageFile image = images.get(position);
            if (picked.contains(image)) {
                picked.remove(image);
            } else if (picked.size() >= maxNumber) {
                ToastUtil.getInstance(this).showToast("最多只能选择" + maxNumber + "张");
            } else {
                picked.add(image);
            }
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            showCount();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        doneView.setText("完成(" + picked.size() + "/" + maxNumber + ")");
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".bmp") || name.endsWith(".webp")) {
                images.add(new ImageFile(file.getAbsolutePath()));
            }
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImagePickActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(8, 8, 8, 8);
            view.setBackgroundColor(picked.contains(images.get(position)) ? Color.GREEN : Color.TRANSPARENT);
            Glide.with(ImagePickActivity.this).load(new File(images.get(position).getPath())).into(view);
            return view;
        }
    }
}
