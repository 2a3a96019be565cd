package com.prisario.photoeditor.entity;

/**
 * An album of the photo selection: the gallery group it stands for, its name, picture count and
 * cover picture.
 */
public class Album {

    private final int id;
    private final int bucketId;
    private final String name;
    private final int count;
    private final String cover;

    public Album(int id, int bucketId, String name, int count, String cover) {
        this.id = id;
        this.bucketId = bucketId;
        this.name = name;
        this.count = count;
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }
}
