// Part of the face-effects rendering SDK stand-in: camera implementation the renderer drives (CUSTOM =
// the camera made by CameraConfigBuilder.cameraFactory).
package f4;

public enum CameraType {
    CUSTOM
}
