package com.prisario.photoeditor.view.freestyle.layout;

import java.util.List;

/**
 * One preset arrangement of the freestyle photos, read by Gson from the asset freestyle.json:
 * the photo count it is for, its thumbnail (under ResourcePaths.THUMB_ROOT) and one place per
 * photo. Layouts compare by identity, so the pager finds the applied one of its own list.
 */
public class FreestyleLayout {
    private int amount;
    private String thumb;
    private List<Place> places;

    public int getAmount() {
        return amount;
    }

    public String getThumb() {
        return thumb;
    }

    public List<Place> getPlaces() {
        return places;
    }

    /**
     * Where a photo goes: its centre (x, y) as fractions of the view's width and height, its width
     * as a fraction of the view's width and its rotation in degrees.
     */
    public static class Place {
        private float x;
        private float y;
        private float size;
        private float rotate;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getSize() {
            return size;
        }

        public float getRotate() {
            return rotate;
        }
    }
}
