package com.prisario.photoeditor.entity;

import android.graphics.RectF;

/**
 * A photo of the template editor: a collage photo placed in one cell of the poster (cell in 0..1
 * fractions of the poster).
 */
public class TemplatePhoto extends CollagePhoto {
    private final RectF cell;

    public TemplatePhoto(String path, RectF cell) {
        super(path);
        this.cell = cell;
    }

    public RectF getCell() {
        return cell;
    }
}
