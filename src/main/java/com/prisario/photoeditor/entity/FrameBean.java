package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.StorageUtil;
import com.prisario.camera.model.download.DownloadPaths;

import java.util.List;
import java.util.Objects;

/**
 * The frame list of the material server (Gson): frame types, each with its frames. A frame's
 * preview and archive paths are relative to the server's base URL; a frame without an archive is
 * built in. A colour frame (made by the editor, not listed) has only its colour.
 */
public class FrameBean {
    private List<Type> types;

    public List<Type> getTypes() {
        return types;
    }

    public static class Type {
        private String type;
        private List<Frame> frames;

        public String getType() {
            return type;
        }

        public List<Frame> getFrames() {
            return frames;
        }
    }

    public static class Frame implements Parcelable {
        private String preview;
        private String url;
        private transient int color;
        private transient boolean pickerColor;

        public Frame(int color, boolean pickerColor) {
            this.color = color;
            this.pickerColor = pickerColor;
        }

        protected Frame(Parcel in) {
            preview = in.readString();
            url = in.readString();
            color = in.readInt();
            pickerColor = in.readByte() != 0;
        }

        public int getColor() {
            return color;
        }

        public boolean isPickerColor() {
            return pickerColor;
        }

        public String getPreview() {
            return preview;
        }

        /**
         * The archive's address on the material server; null for a built-in or colour frame.
         */
        public String getDownloadPath() {
            return url == null ? null : StorageUtil.getServerUrl() + url;
        }

        public String getSavePath() {
            return url == null ? null : DownloadPaths.rootDir + "/Frame/" + url.substring(url.lastIndexOf('/') + 1);
        }

        /**
         * The folder the archive is unzipped into: the save path without ".zip".
         */
        public String getUnzipPath() {
            String savePath = getSavePath();
            return savePath == null ? null : savePath.replaceFirst("\\.zip$", "");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Frame)) {
                return false;
            }
            Frame frame = (Frame) o;
            return color == frame.color && pickerColor == frame.pickerColor
                    && Objects.equals(preview, frame.preview) && Objects.equals(url, frame.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(preview, url, color, pickerColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(preview);
            dest.writeString(url);
            dest.writeInt(color);
            dest.writeByte((byte) (pickerColor ? 1 : 0));
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}
