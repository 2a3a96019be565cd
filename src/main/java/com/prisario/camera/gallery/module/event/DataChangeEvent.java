package com.prisario.camera.gallery.module.event;

/**
 * The gallery's data changed. type: 0 storage changed, 1 favourite, 2 rename, 3 rotate, 4 move,
 * 5 copy, 6 moved to trash, 8 deleted, 10 restored.
 */
public class DataChangeEvent {
    public final int type;

    private DataChangeEvent(int type) {
        this.type = type;
    }

    public static DataChangeEvent create(int type) {
        return new DataChangeEvent(type);
    }
}
