package com.prisario.camera.model.download;

/**
 * Posted on the bus when a sticker bundle download ends.
 */
public class StickerDownloadedEvent {

    private final boolean success;
    private final String sticker;

    public StickerDownloadedEvent(boolean success, String sticker) {
        this.success = success;
        this.sticker = sticker;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The bundle name.
     */
    public String getSticker() {
        return sticker;
    }
}
