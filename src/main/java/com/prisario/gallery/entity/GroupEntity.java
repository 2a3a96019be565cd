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

    public GroupEntity() {
    }

    public GroupEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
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
}
