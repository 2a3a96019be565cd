package stickerevent;

/**
 * Downloaded stickers were removed: the sticker panel reloads its groups.
 */
public class StickerGroupListChangedEvent {

    private final boolean changed;

    public StickerGroupListChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
