// Stand-in for MultiType-FilePicker (com.vincent.filepicker) filter.entity.BaseFile: a picked file,
// its path and its name.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Only the path and name are kept and parceled; the library's BaseFile carries more fields.
 */
public abstract class BaseFile implements Parcelable {

    private final String path;
    private final String name;

    protected BaseFile(String path) {
        this.path = path;
        this.name = new File(path).getName();
    }

    protected BaseFile(Parcel in) {
        path = in.readString();
        name = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
