package com.prisario.gallery.entity;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One picture or video of the gallery: a row of the "image" table, filled from MediaStore.
 * Two entities are equal when they have the same path.
 */
public class ImageEntity implements Parcelable {
    // same codes as MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE / MEDIA_TYPE_VIDEO
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    private long id;
    private String path;
    private long size;
    private long dateTaken;
    private long dateAdded;
    private double longitude;
    private double latitude;
    private String address;
    private String location;
    private int mediaType = TYPE_IMAGE;
    private int bucketId;
    private String bucketName;
    private int rotation;
    private long collectTime;
    private long deleteTime;
    private long bookmark;
    private int width;
    private int height;
    private long duration;
    private String deletePath;

    public ImageEntity() {
    }

    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        size = in.readLong();
        dateTaken = in.readLong();
        dateAdded = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        address = in.readString();
        location = in.readString();
        mediaType = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        rotation = in.readInt();
        collectTime = in.readLong();
        deleteTime = in.readLong();
        bookmark = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        deletePath = in.readString();
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeInt(mediaType);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(rotation);
        dest.writeLong(collectTime);
        dest.writeLong(deleteTime);
        dest.writeLong(bookmark);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeString(deletePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The path when the entity is a file, "" when it stands for a content uri.
     */
    public String getFilePath() {
        return path != null && path.startsWith("/") ? path : "";
    }

    /**
     * The picture the editor opens.
     */
    public String getSource() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Date taken in ms; 0 when unknown.
     */
    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateTime() {
        return dateTaken;
    }

    public void setDateTime(long dateTime) {
        this.dateTaken = dateTime;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setLastModified(long lastModified) {
        this.dateAdded = lastModified;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * "unknow_address" when no address was found.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The full address shown in the preview; null when not resolved.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getType() {
        return mediaType;
    }

    public void setType(int type) {
        this.mediaType = type;
    }

    public boolean isImage() {
        return mediaType != TYPE_VIDEO;
    }

    public boolean isVideo() {
        return mediaType == TYPE_VIDEO;
    }

    /**
     * Only still images can be rotated.
     */
    public boolean canRotate() {
        return isImage();
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Time it was added to the favourites; 0 when it is not one.
     */
    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * Time it was moved to the trash; 0 when it is not there.
     */
    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getBookmark() {
        return bookmark;
    }

    public void setBookmark(long bookmark) {
        this.bookmark = bookmark;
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

    /**
     * Video length in ms.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDeletePath(String deletePath) {
        this.deletePath = deletePath;
    }

    /**
     * The MIME type of the file's extension; null when unknown.
     */
    public String getMimeType() {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(com.lb.library.FileUtil.getExtension(path, false).toLowerCase());
    }

    /**
     * An item without a file of its own (a content uri another app sent) takes no part in a
     * selection's file actions.
     */
    public boolean isNonSelectable() {
        return getFilePath().isEmpty();
    }

    /**
     * A file outside the shared storage (system or app-private folders) cannot go to the trash.
     */
    public boolean isInSystemFolder() {
        return path == null || !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
    }

    /**
     * True when the MediaStore row differs from this local row in path, size, dates or frame.
     */
    public boolean isChanged(ImageEntity other) {
        return !path.equals(other.path) || size != other.size || dateTaken != other.dateTaken
                || dateAdded != other.dateAdded || width != other.width || height != other.height
                || duration != other.duration || bucketId != other.bucketId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageEntity)) {
            return false;
        }
        String otherPath = ((ImageEntity) o).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
