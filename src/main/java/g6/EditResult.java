package g6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;

import app.common.FuDataPreferences;
import camera.CameraController;
import gl.TextureReader;

/**
 * Takes one frame of the GL output and turns it into a file: the camera's photo taker, its
 * continuous and video variants, and the saver of the save and edit screens. The frame is asked for
 * with start() or save() and arrives through drawFrame on the GL thread.
 */
public abstract class EditResult {

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected TakeStateListener mTakeStateListener;
    protected boolean mFrontCamera;
    protected int mPictureWidth;
    protected int mPictureHeight;
    protected int mOrientation;
    protected Bitmap mWatermark;
    protected volatile boolean mTaking;
    protected volatile boolean mFramePending;
    protected boolean mSucceed;
    protected ImageEntity mImageEntity;
    protected int mOperation;

    protected EditResult(TakeStateListener listener) {
        mTakeStateListener = listener;
    }

    /**
     * Photo mode gives the continuous taker while the "continuous_shooting" setting is on.
     */
    public static EditResult create(boolean isPhoto, TakeStateListener listener) {
        if (!isPhoto) {
            return new VideoEditResult(listener);
        }
        if (FuDataPreferences.getInstance().getBoolean("continuous_shooting", false)) {
            return new CameraController(listener);
        }
        return new PhotoEditResult(listener);
    }

    /**
     * The saver of the save and edit screens: save() writes the next (filtered) frame of the entity.
     */
    public static EditResult create(ImageEntity entity, TakeStateListener listener) {
        return new SaveEditResult(entity, listener);
    }

    public boolean isPhoto() {
        return true;
    }

    public boolean isContinuous() {
        return false;
    }

    public boolean isTaking() {
        return mTaking;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    public boolean isImage() {
        return mImageEntity == null || mImageEntity.isImage();
    }

    public ImageEntity getEntity() {
        return mImageEntity;
    }

    public String getPath() {
        return mImageEntity == null ? null : mImageEntity.getPath();
    }

    public int getOperation() {
        return mOperation;
    }

    public void setTakeStateListener(TakeStateListener listener) {
        mTakeStateListener = listener;
    }

    public void setFrontCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    public void setPictureSize(int width, int height) {
        mPictureWidth = width;
        mPictureHeight = height;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setWatermark(Bitmap watermark) {
        mWatermark = watermark;
    }

    public void setSaveType(int operation) {
        mOperation = operation;
    }

    public abstract void start();

    public abstract void stop();

    public void save() {
    }

    public void release() {
        mWatermark = null;
    }

    /**
     * Called for every rendered frame on the GL thread. Only a frame asked for is read back.
     */
    public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix, int width, int height) {
        if (mFramePending) {
            mFramePending = false;
            onFrameRead(TextureReader.read(textureId, width, height));
        }
    }

    protected void onFrameRead(Bitmap frame) {
    }

    protected void notifyStarted() {
        mMainHandler.post(() -> {
            if (mTakeStateListener != null) {
                mTakeStateListener.onTakeStarted(this);
            }
        });
    }

    protected void notifyProgress(long progress) {
        mMainHandler.post(() -> {
            if (mTakeStateListener != null) {
                mTakeStateListener.onTakeProgress(this, progress);
            }
        });
    }

    protected void notifyEnded() {
        mMainHandler.post(() -> {
            if (mTakeStateListener != null) {
                mTakeStateListener.onTakeEnded(this);
            }
        });
    }

    /**
     * The picture as it is kept: a front camera frame is mirrored back, the watermark layer (the
     * size of the preview) is drawn over the whole frame, the result is turned upright by the
     * device orientation and, when a picture size is set, cropped to its aspect and scaled to it.
     */
    public static Bitmap transform(Bitmap frame, boolean frontCamera, Bitmap watermark, int orientation, int pictureWidth, int pictureHeight) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        if (frontCamera) {
            matrix.setScale(-1, 1, width / 2f, 0);
        }
        canvas.drawBitmap(frame, matrix, paint);
        if (watermark != null) {
            canvas.drawBitmap(watermark, null, new Rect(0, 0, width, height), paint);
        }
        int degrees = ((orientation % 360) + 360) % 360;
        if (degrees != 0) {
            Matrix rotate = new Matrix();
            rotate.setRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, rotate, true);
        }
        if (pictureWidth > 0 && pictureHeight > 0) {
            int targetWidth = degrees % 180 == 0 ? pictureWidth : pictureHeight;
            int targetHeight = degrees % 180 == 0 ? pictureHeight : pictureWidth;
            if (targetWidth != bitmap.getWidth() || targetHeight != bitmap.getHeight()) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int cropWidth = Math.min(w, Math.round(h * targetWidth / (float) targetHeight));
                int cropHeight = Math.min(h, Math.round(w * targetHeight / (float) targetWidth));
                Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
                bitmap = Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true);
            }
        }
        return bitmap;
    }
}
