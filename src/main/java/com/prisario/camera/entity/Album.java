package com.prisario.camera.entity;

/**
 * A folder of videos as the video picker lists it: cover, name and count.
 */
public class Album {
    private final int bucketId;
    private final String name;
    private final String image;
    private final int count;

    public Album(int bucketId, String name, String image, int count) {
        this.bucketId = bucketId;
        this.name = name;
        this.image = image;
        this.count = count;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    /**
     * Path of the newest video, shown as the cover.
     */
    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
