// Part of the face-effects rendering SDK stand-in: camera facing.
package f4;

public enum CameraFacing {
    CAMERA_FRONT, CAMERA_BACK
}
