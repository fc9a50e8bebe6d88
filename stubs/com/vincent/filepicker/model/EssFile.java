// Stand-in for EssFilePicker's model.EssFile (shipped with the file picker): a picked document,
// its File and its path.
package com.vincent.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EssFile implements Parcelable {

    private final String path;

    public EssFile(String path) {
        this.path = path;
    }

    protected EssFile(Parcel in) {
        path = in.readString();
    }

    public File getFile() {
        return new File(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EssFile> CREATOR = new Parcelable.Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
