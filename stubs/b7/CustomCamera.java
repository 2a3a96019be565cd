// Stand-in for the camera device. Its frames come from an image file: the system property
// "camera.image" names it; unset or unreadable, a generated picture is used. The frame is that image
// centre-cropped to the preview ratio (0 full screen, 1 4:3, 2 1:1, 3 16:9; portrait), at most 720 px
// wide. Facing (the back camera has a flash, the front one not), zoom, focus point, torch and preview
// ratio are held as state. It opens only once camera permission is granted; opening and switching
// report onCameraOpened and onCameraChanged (sensor 270 degrees front, 90 back); a focus request
// reports success on the main looper.
package b7;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import e4.CameraConfigBuilder;
import f4.CameraFacing;
import q7.CameraSession;

public class CustomCamera {
    private static final int MAX_WIDTH = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraEventListener listener;
    private CameraFacing facing = CameraFacing.CAMERA_FRONT;
    private boolean permissionGranted;
    private boolean opened;
    private boolean torchEnabled;
    private float zoom;
    private float focusX;
    private float focusY;
    private int previewRatio;
    private Bitmap source;
    private volatile Bitmap frame;

    public void setCameraListener(CameraEventListener listener) {
        this.listener = listener;
    }

    public void setConfig(CameraConfigBuilder config) {
        facing = config.getCameraFacing();
    }

    public void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isFrontCamera() {
        return facing == CameraFacing.CAMERA_FRONT;
    }

    public boolean hasFlash() {
        return facing == CameraFacing.CAMERA_BACK;
    }

    public boolean canShowTorch() {
        return hasFlash();
    }

    public boolean isZoomSupported() {
        return true;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled && hasFlash();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setPreviewRatio(int ratio) {
        previewRatio = ratio;
        if (opened) makeFrame();
    }

    public void requestFocus(float x, float y, int viewWidth, int viewHeight, int focusWidth, boolean aeLock, CameraStateListener stateListener) {
        focusX = x / viewWidth;
        focusY = y / viewHeight;
        handler.post(() -> stateListener.onCameraFocus(true, aeLock));
    }

    /** Opens the camera (renderer side); nothing happens without permission. */
    void open() {
        if (!permissionGranted || opened) return;
        opened = true;
        makeFrame();
        reportOpened();
    }

    void close() {
        opened = false;
        torchEnabled = false;
    }

    void switchCamera() {
        facing = isFrontCamera() ? CameraFacing.CAMERA_BACK : CameraFacing.CAMERA_FRONT;
        torchEnabled = false;
        makeFrame();
        reportOpened();
    }

    boolean isOpened() {
        return opened;
    }

    Bitmap getFrame() {
        return frame;
    }

    private void reportOpened() {
        if (listener != null) {
            listener.onCameraOpened();
            listener.onCameraChanged(facing, isFrontCamera() ? 270 : 90);
        }
    }

    private void makeFrame() {
        if (source == null) source = loadSource();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float ratio; // height / width
        switch (previewRatio) {
            case 1:
                ratio = 4f / 3f;
                break;
            case 2:
                ratio = 1f;
                break;
            case 3:
                ratio = 16f / 9f;
                break;
            default:
                ratio = Math.max(metrics.heightPixels, metrics.widthPixels) / (float) Math.max(1, Math.min(metrics.heightPixels, metrics.widthPixels));
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        Rect crop = srcH >= srcW * ratio
                ? new Rect(0, (int) ((srcH - srcW * ratio) / 2), srcW, (int) ((srcH + srcW * ratio) / 2))
                : new Rect((int) ((srcW - srcH / ratio) / 2), 0, (int) ((srcW + srcH / ratio) / 2), srcH);
        int width = Math.min(MAX_WIDTH, crop.width()) >> 1 << 1;
        int height = Math.round(width * ratio) >> 1 << 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, crop, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        frame = bitmap;
        CameraSession.getInstance().setPictureSize(width, height);
    }

    private static Bitmap loadSource() {
        String path = System.getProperty("camera.image");
        Bitmap bitmap = null;
        try {
            // read as bytes: decodeFile needs java.io opened to Robolectric on Java 17
            byte[] data = path == null ? new byte[0] : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            // unreadable: the generated picture
        }
        if (bitmap != null) return bitmap;
        // a generated scene: sky, ground and a sun
        bitmap = Bitmap.createBitmap(MAX_WIDTH, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, 800, Color.rgb(70, 130, 200), Color.rgb(190, 220, 245), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, MAX_WIDTH, 800, paint);
        paint.setShader(null);
        paint.setColor(Color.rgb(80, 150, 70));
        canvas.drawRect(0, 800, MAX_WIDTH, 1280, paint);
        paint.setColor(Color.rgb(250, 210, 60));
        canvas.drawCircle(MAX_WIDTH * 0.7f, 330, 110, paint);
        return bitmap;
    }
}
