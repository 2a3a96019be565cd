/*
 * Carries list-item state, made up of a selected flag, an expanded flag and a position, and can
 * pass it through a Parcel; the static MODE constants label which file operation is under way.
 */
package com.prisario.file.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationParam implements Parcelable {

    private boolean selected;//是否选中
    private boolean expanded; //是否展开item布局
    private int position = -1; //记录位置

    /**
     * A new instance starts unselected and collapsed, with position -1.
     */
    public OperationParam() {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    //记录发生在哪个操作
    public static int MODE_NONE = 0, MODE_COPY = 1, MODE_MOVE = 2, MODE_DELETE = 3, MODE_RENAME = 7;

    public static final Creator<OperationParam> CREATOR = new Creator<OperationParam>() {
        @Override
        public OperationParam createFromParcel(Parcel source) {
            return new OperationParam(source);
        }

        @Override
        public OperationParam[] newArray(int size) {
            return new OperationParam[size];
        }
    };

    /**
     * Each boolean goes out as a single byte, 1 or 0, followed by position. The constructor reads
     * them in the same order and treats any non-zero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
    }

    protected OperationParam(Parcel in) {
        this.selected = in.readByte() != 0;
        this.expanded = in.readByte() != 0;
        this.position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
