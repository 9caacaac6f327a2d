/*
 * One picked picture, video or audio file: path, display name, size and duration (ms and "mm:ss").
 */
package com.elnodor.edit.mseven.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnodor.edit.mseven.util.ThisUtils;

/**
 * The parcel constructor must read fields in exactly the order writeToParcel writes them: path,
 * name, width, height, duration, durationV. A new field has to be added at the same place in both,
 * or later fields get shifted values.
 */
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private int width;
    private int height;
    /**
     * The display text of the length. setDuration changes only this, leaving durationV as it was.
     */
    private String duration;
    /**
     * The length as a number. Setting it through setDurationV also rewrites duration, keeping the
     * two in step.
     */
    private long durationV;

    public MediaModel() {
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
        durationV = in.readLong();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getDurationV() {
        return durationV;
    }

    /** Also sets duration to the same time as "mm:ss". */
    public void setDurationV(long durationV) {
        this.durationV = durationV;
        // A later setDuration call overrides this text without touching durationV.
        this.duration = ThisUtils.updateTime2(durationV);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        // Both the text and the numeric length are written, so the receiving side does not need to
        // reformat.
        dest.writeString(duration);
        dest.writeLong(durationV);
    }
}
