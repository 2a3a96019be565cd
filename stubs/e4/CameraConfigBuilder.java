// Part of the face-effects rendering SDK stand-in: the camera config of CameraRenderer (first facing,
// camera type, and the factory that makes the custom camera from this config).
package e4;

import b7.CustomCamera;
import f4.CameraFacing;
import f4.CameraType;

public class CameraConfigBuilder {

    public interface CameraFactory {
        CustomCamera create(CameraConfigBuilder config);
    }

    public CameraFactory cameraFactory;
    private CameraFacing cameraFacing = CameraFacing.CAMERA_FRONT;
    private CameraType cameraType = CameraType.CUSTOM;

    public CameraConfigBuilder setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
        return this;
    }

    public CameraConfigBuilder setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
        return this;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }
}
