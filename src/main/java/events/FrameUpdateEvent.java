package events;

/**
 * The frame list was fetched again from the material server: frame pages reload it.
 */
public class FrameUpdateEvent {
}
