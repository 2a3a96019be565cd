package events;

/**
 * A frame's download state or the selection changed: frame lists refresh their marks.
 */
public class FrameRefreshEvent {
}
