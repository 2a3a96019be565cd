// Stand-in for the face-effects rendering SDK's camera renderer (see h4.BaseRenderer: no GL thread,
// frames on the main looper). It makes the camera with the config's factory, opens it on resume or
// openCamera (once the camera has permission) and renders the camera's current frame.
package b7;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import e4.CameraConfigBuilder;
import f4.CameraFacing;
import h4.BaseRenderer;
import h4.RenderListener;

public class CameraRenderer extends BaseRenderer {
    private final CameraConfigBuilder config;
    private CustomCamera camera;
    private boolean previewFrame;
    private int orientation;

    public CameraRenderer(GLSurfaceView surfaceView, CameraConfigBuilder config, RenderListener listener) {
        super(surfaceView, listener);
        this.config = config;
    }

    public void openCamera() {
        if (camera == null) {
            camera = config.cameraFactory.create(config);
        }
        camera.open();
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.close();
        }
        previewFrame = false;
        super.onPause();
    }

    public void switchCamera() {
        if (camera != null && camera.isOpened()) {
            previewFrame = false;
            camera.switchCamera();
        }
    }

    /** Device orientation in degrees, from the sensor. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** True once a camera frame has been rendered since the camera was opened or switched. */
    public boolean isCameraPreviewFrame() {
        return previewFrame;
    }

    @Override
    protected Bitmap getFrame() {
        return camera != null && camera.isOpened() ? camera.getFrame() : null;
    }

    @Override
    protected CameraFacing getFacing() {
        return camera != null && camera.isFrontCamera() ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK;
    }

    @Override
    protected void onFrameRendered() {
        previewFrame = true;
    }
}
