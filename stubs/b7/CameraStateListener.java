// Part of the camera device stand-in: the result of a focus request.
package b7;

public interface CameraStateListener {
    void onCameraFocus(boolean supported, boolean aeLock);
}
