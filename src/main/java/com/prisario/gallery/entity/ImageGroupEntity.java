package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Items gathered under one name (a folder, an address, a date).
 */
public class ImageGroupEntity {
    private String name;
    private final List<ImageEntity> imageList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }
}
