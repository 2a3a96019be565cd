package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.StorageUtil;
import com.prisario.camera.model.download.DownloadPaths;

/**
 * A downloadable font of the font list (Gson): its preview ("thumb") and its archive ("url"),
 * both relative to the material server's base URL. The archive holds the font and its "preview".
 */
public class FontEntity implements Parcelable {
    private String thumb;
    private String url;

    protected FontEntity(Parcel in) {
        thumb = in.readString();
        url = in.readString();
    }

    public String getThumbPath() {
        return thumb;
    }

    public String getDownloadPath() {
        return StorageUtil.getServerUrl() + url;
    }

    public String getSavePath() {
        return DownloadPaths.rootDir + "/Font/" + url.substring(url.lastIndexOf('/') + 1);
    }

    public String getUnzipPath() {
        return getSavePath().replaceFirst("\\.zip$", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(url);
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
