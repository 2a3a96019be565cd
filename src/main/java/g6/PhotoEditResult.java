package g6;

import android.graphics.Bitmap;
import android.media.MediaActionSound;

import com.prisario.gallery.entity.ImageEntity;

import app.common.FuDataPreferences;
import beauty.FuDataHelper;
import executor.BackgroundExecutor;

/**
 * The camera's photo taker: start() asks for the next rendered frame, which is transformed (see
 * EditResult.transform) and written as a JPEG on a background thread. With "auto_save" the
 * picture goes to the album, otherwise to the external cache for the save screen.
 */
public class PhotoEditResult extends EditResult {

    private MediaActionSound mShutterSound;

    public PhotoEditResult(TakeStateListener listener) {
        super(listener);
    }

    protected boolean isSavedToAlbum() {
        return FuDataPreferences.getInstance().getBoolean("auto_save", false);
    }

    @Override
    public void start() {
        if (mTaking) {
            return;
        }
        mTaking = true;
        mSucceed = false;
        mImageEntity = null;
        // The sticker stays as it is until the frame is read.
        FuDataHelper.getInstance().setBusy(true);
        if (FuDataPreferences.getInstance().getBoolean("shutter_sound", true)) {
            if (mShutterSound == null) {
                mShutterSound = new MediaActionSound();
            }
            mShutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        notifyStarted();
        mFramePending = true;
    }

    @Override
    public void stop() {
        if (mFramePending) {
            mFramePending = false;
            onPictureWritten(null);
        }
    }

    @Override
    protected void onFrameRead(Bitmap frame) {
        FuDataHelper.getInstance().setBusy(false);
        final boolean front = mFrontCamera;
        final Bitmap watermark = mWatermark;
        final int orientation = mOrientation;
        final int width = mPictureWidth;
        final int height = mPictureHeight;
        final boolean album = isSavedToAlbum();
        BackgroundExecutor.getExecutor().execute(() -> {
            ImageEntity entity = frame == null ? null
                    : MediaWriter.writeJpeg(transform(frame, front, watermark, orientation, width, height), album);
            mMainHandler.post(() -> onPictureWritten(entity));
        });
    }

    protected void onPictureWritten(ImageEntity entity) {
        FuDataHelper.getInstance().setBusy(false);
        mImageEntity = entity;
        mSucceed = entity != null;
        mTaking = false;
        notifyEnded();
    }
}
