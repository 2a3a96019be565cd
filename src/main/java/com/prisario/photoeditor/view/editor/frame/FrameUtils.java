package com.prisario.photoeditor.view.editor.frame;

import com.prisario.photoeditor.entity.FrameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the frame list.
 */
public class FrameUtils {

    /**
     * The frames of the named type; empty when the list has no such type.
     */
    public static List<FrameBean.Frame> getFrames(FrameBean frameBean, String type) {
        for (FrameBean.Type t : frameBean.getTypes()) {
            if (t.getType().equals(type)) {
                return t.getFrames();
            }
        }
        return new ArrayList<>();
    }

    /**
     * A built-in frame has no archive to download.
     */
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        return frame.getDownloadPath() == null;
    }
}
