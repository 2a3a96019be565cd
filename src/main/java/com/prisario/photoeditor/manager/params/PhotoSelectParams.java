package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the photo selection is for: the function type that decides which editor opens next (0
 * edit, 1 collage, 2 freestyle, 3 stitch, 4 multi-fit, 10 beautify) and how many pictures may be
 * chosen.
 */
public class PhotoSelectParams implements Parcelable {

    private int functionType;
    private int maxCount = 1;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        functionType = in.readInt();
        maxCount = in.readInt();
    }

    public PhotoSelectParams setFunctionType(int functionType) {
        this.functionType = functionType;
        return this;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getFunctionType() {
        return functionType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(functionType);
        dest.writeInt(maxCount);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
