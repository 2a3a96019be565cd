/*
 * Describes one gallery picture by its path and time taken, and can be passed between components
 * as a Parcelable.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture offered by the photo selection: its file path and the time it was taken.
 */
public class Photo implements Parcelable {

    private final String data;
    private final long dateTaken;

    public Photo(String data, long dateTaken) {
        this.data = data;
        this.dateTaken = dateTaken;
    }

    /**
     * Reads in the same order as writeToParcel: path, then time.
     */
    protected Photo(Parcel in) {
        data = in.readString();
        dateTaken = in.readLong();
    }

    public String getData() {
        return data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    @Override
    public boolean equals(Object o) {
        // Two photos are equal when their paths match, whatever their times. hashCode uses the
        // path only, to stay consistent with this.
        return o instanceof Photo && ((Photo) o).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeLong(dateTaken);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
