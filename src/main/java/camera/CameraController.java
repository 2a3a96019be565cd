package camera;

import com.prisario.gallery.entity.ImageEntity;

import app.common.ContinuousShootingSettings;
import g6.PhotoEditResult;
import g6.TakeStateListener;

/**
 * The continuous (burst) taker. Every picture goes to the album. After each one the progress
 * (max << 32) | count is reported, and the burst overlay calls takeNextPicture() after the set
 * interval, until the count is reached or stop() is called.
 */
public class CameraController extends PhotoEditResult {

    private int mCount;
    private int mMaxCount;

    public CameraController(TakeStateListener listener) {
        super(listener);
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    protected boolean isSavedToAlbum() {
        return true;
    }

    @Override
    public void start() {
        if (mTaking) {
            return;
        }
        mCount = 0;
        mMaxCount = ContinuousShootingSettings.getShootingCount();
        super.start();
    }

    public void takeNextPicture() {
        if (mTaking && !mFramePending) {
            mFramePending = true;
        }
    }

    @Override
    public void stop() {
        if (mTaking) {
            mFramePending = false;
            mTaking = false;
            mSucceed = mCount > 0;
            notifyEnded();
        }
    }

    @Override
    protected void onPictureWritten(ImageEntity entity) {
        if (!mTaking) {
            return;
        }
        if (entity != null) {
            mImageEntity = entity;
            mCount++;
        }
        notifyProgress(((long) mMaxCount << 32) | mCount);
        if (entity == null || mCount >= mMaxCount) {
            super.onPictureWritten(mImageEntity);
        }
    }
}
