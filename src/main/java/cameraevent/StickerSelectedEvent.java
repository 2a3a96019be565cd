package cameraevent;

/**
 * A sticker made for one preview ratio was chosen: the camera switches to that ratio.
 */
public class StickerSelectedEvent {

    private final int ratioIndex;

    public StickerSelectedEvent(int ratioIndex) {
        this.ratioIndex = ratioIndex;
    }

    public int getRatioIndex() {
        return ratioIndex;
    }
}
