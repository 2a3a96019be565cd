// Stand-in for the face-effects rendering SDK's photo renderer (see h4.BaseRenderer: no GL thread,
// frames on the main looper). It renders the Bitmap set with setBitmap (from any thread).
package f7;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import f4.CameraFacing;
import h4.BaseRenderer;
import h4.RenderListener;

public class PhotoRenderer extends BaseRenderer {
    private volatile Bitmap bitmap;

    public PhotoRenderer(GLSurfaceView surfaceView, RenderListener listener) {
        super(surfaceView, listener);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap getFrame() {
        return bitmap;
    }

    @Override
    protected CameraFacing getFacing() {
        return CameraFacing.CAMERA_BACK;
    }
}
