package events;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * A frame was picked outside the frame list (the category dialog).
 */
public class SelectedFrameEvent {
    private final FrameBean.Frame frame;

    public SelectedFrameEvent(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }
}
