package com.prisario.gallery.entity;

/**
 * An album of the gallery: a MediaStore bucket (folder) or a group made by the app,
 * with its item count and cover.
 */
public class GroupEntity {
    private int id;
    private String name;
    private int bucketId;
    private String albumPath;
    private String coverPath;
    private int count;
    // 1 an album of the user, 2 a group of the system (listed first in the custom order)
    private int category;
    private int customOrder = 9999;
    private long dateModified;
    private long dateTaken;

    public GroupEntity() {
    }

    public GroupEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A group made by the app; path is its key in the album table (a folder for the camera group).
     */
    public GroupEntity(int id, String name, String path) {
        this(id, name);
        this.albumPath = path;
    }

    public int getId() {
        return id;
    }

    /**
     * The group type is the id (ImageDbManager.TYPE_*, 0 a folder album).
     */
    public int getType() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return name;
    }

    public void setBucketName(String name) {
        this.name = name;
    }

    /**
     * The folder of the album.
     */
    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    /**
     * The cover picture.
     */
    public String getPath() {
        return coverPath;
    }

    public void setPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Place in the custom album order (9999 until one is saved).
     */
    public int getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(int customOrder) {
        this.customOrder = customOrder;
    }

    /**
     * The cover picture, as getPath().
     */
    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCoverThumbPath(String coverThumbPath) {
        this.coverPath = coverThumbPath;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Date taken of the newest item.
     */
    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }
}
