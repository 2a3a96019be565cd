package com.prisario.gallery.entity;

/**
 * A search suggestion: type 1 a folder, 2 an address, 3 videos, 4 photos, 5 GIFs.
 */
public class SearchItem {
    private final int type;
    private String title;

    public SearchItem(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
