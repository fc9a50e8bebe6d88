// Stand-in for MultiType-FilePicker (com.vincent.filepicker) activity.BaseAppCompatActivity: the picker
// screens' base and the permission sets callers request (reading storage; the camera and storage).
package com.vincent.filepicker.activity;

import android.Manifest;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final String[] READ_STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] CAMERA_STORAGE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
