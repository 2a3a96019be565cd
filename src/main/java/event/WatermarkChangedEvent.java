package event;

/**
 * The watermark over the preview was set or removed.
 */
public class WatermarkChangedEvent {
}
