package g6;

import android.graphics.Bitmap;

import com.prisario.gallery.entity.ImageEntity;

import executor.BackgroundExecutor;

/**
 * The saver of the save and edit screens. save() writes the next rendered frame of the photo (with
 * the filter, beauty and sticker applied) to the album; a video is copied there as it is. The
 * saved file becomes the entity.
 */
public class SaveEditResult extends EditResult {

    public SaveEditResult(ImageEntity entity, TakeStateListener listener) {
        super(listener);
        mImageEntity = entity;
    }

    @Override
    public boolean isPhoto() {
        return isImage();
    }

    @Override
    public void start() {
        save();
    }

    @Override
    public void stop() {
    }

    @Override
    public void save() {
        if (mTaking) {
            return;
        }
        mTaking = true;
        mSucceed = false;
        notifyStarted();
        if (isImage()) {
            mFramePending = true;
        } else {
            final ImageEntity source = mImageEntity;
            BackgroundExecutor.getExecutor().execute(() -> {
                ImageEntity entity = MediaWriter.copyToAlbum(source);
                mMainHandler.post(() -> onSaved(entity));
            });
        }
    }

    @Override
    protected void onFrameRead(Bitmap frame) {
        BackgroundExecutor.getExecutor().execute(() -> {
            ImageEntity entity = frame == null ? null : MediaWriter.writeJpeg(frame, true);
            mMainHandler.post(() -> onSaved(entity));
        });
    }

    private void onSaved(ImageEntity entity) {
        if (entity != null) {
            mImageEntity = entity;
        }
        mSucceed = entity != null;
        mTaking = false;
        notifyEnded();
    }
}
