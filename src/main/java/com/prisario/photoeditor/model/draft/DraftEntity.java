/*
 * A draft's record that can travel between screens in an Intent or Bundle through Parcelable.
 * writeToParcel and the Parcel constructor write and read name, path and type in the same order,
 * and that order must stay matched whenever a field is added. copy gives a separate record with
 * the same values, so renaming the copy leaves the original unchanged.
 */
package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved draft: its name, its folder (holding "thumb" and the editor's files) and the editor
 * it reopens in: 0 the photo editor, 1 the collage, 2 freestyle.
 */
public class DraftEntity implements Parcelable {
    private String name;
    private String path;
    /**
     * There is no setter for type, so a draft always reopens in the editor it was created with.
     */
    private int type;

    public DraftEntity(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    protected DraftEntity(Parcel in) {
        name = in.readString();
        path = in.readString();
        type = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public DraftEntity copy() {
        // The strings are shared with the original, but they are immutable, so changing either
        // record's fields does not affect the other.
        return new DraftEntity(name, path, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(type);
    }

    public static final Creator<DraftEntity> CREATOR = new Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };
}
