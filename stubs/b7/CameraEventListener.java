// Part of the camera device stand-in: camera open/change events.
package b7;

import f4.CameraFacing;

public interface CameraEventListener {
    void onCameraOpened();

    void onCameraChanged(CameraFacing facing, int degrees);
}
