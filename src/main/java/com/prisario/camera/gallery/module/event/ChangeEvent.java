package com.prisario.camera.gallery.module.event;

/**
 * A media scan found rows to insert, update or delete.
 */
public class ChangeEvent {
    public final boolean inserted;
    public final boolean updated;
    public final boolean deleted;

    public ChangeEvent(boolean inserted, boolean updated, boolean deleted) {
        this.inserted = inserted;
        this.updated = updated;
        this.deleted = deleted;
    }
}
