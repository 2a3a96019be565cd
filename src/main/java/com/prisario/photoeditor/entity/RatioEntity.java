/*
 * Holds one entry of a ratio list: its index and its width:height. It can be passed as a
 * Parcelable, and its width and height can be changed after creation.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ratio of a ratio list: its place in the list and width:height. A negative width marks the
 * entry whose size the user sets (the free crop).
 */
public class RatioEntity implements Parcelable {
    private final int position;
    /**
     * Mutable so the free-crop entry can take the size the user sets.
     */
    private float width;
    private float height;

    public RatioEntity(int position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    /**
     * Field order must match writeToParcel: position, width, height.
     */
    protected RatioEntity(Parcel in) {
        position = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    public int getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RatioEntity)) {
            return false;
        }
        RatioEntity that = (RatioEntity) o;
        // Exact float comparison, so 16:9 and 16.0001:9 are different entries.
        return position == that.position && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with floats taken by their bit
        // patterns.
        return 31 * (31 * position + Float.floatToIntBits(width)) + Float.floatToIntBits(height);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatioEntity> CREATOR = new Creator<RatioEntity>() {
        @Override
        public RatioEntity createFromParcel(Parcel in) {
            return new RatioEntity(in);
        }

        @Override
        public RatioEntity[] newArray(int size) {
            return new RatioEntity[size];
        }
    };
}
