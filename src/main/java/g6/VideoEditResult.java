/*
 * Records the camera's rendered frames into an MP4. start() picks the folder and file and arms the
 * taker; the first drawFrame() after it creates the encoder at that frame's size and starts the
 * clock, and each frame is encoded at its elapsed milliseconds and reported as progress. stop()
 * finishes the encoder and builds the video entity, adding it to the album only when auto_save was
 * on at start(). drawFrame and stop are synchronized, so a frame and a stop never use the encoder
 * at once.
 */
package g6;

import android.os.SystemClock;

import com.lb.library.LibraryApp;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import app.common.FuDataPreferences;
import gl.VideoEncoder;

/**
 * The camera's video taker: from start() every rendered frame goes to the encoder until stop() or
 * the maximum duration. The video is written to the album with "auto_save", otherwise to the
 * external cache for the save screen.
 */
public class VideoEditResult extends EditResult {

    /**
     * Recording ends once a frame's elapsed time reaches 60000 ms.
     */
    private static final long MAX_DURATION = 60000;
    private VideoEncoder mEncoder;
    private File mFile;
    private boolean mToAlbum;
    private long mStartTime;
    private long mDuration;
    private int mWidth;
    private int mHeight;

    public VideoEditResult(TakeStateListener listener) {
        super(listener);
    }

    public long getMaxDuration() {
        return MAX_DURATION;
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public void start() {
        if (mTaking) {
            return;
        }
        mToAlbum = FuDataPreferences.getInstance().getBoolean("auto_save", false);
        // When the chosen directory is null, the internal cache is used instead.
        File dir = mToAlbum ? MediaWriter.getAlbumDir() : LibraryApp.getInstance().getContext().getExternalCacheDir();
        if (dir == null) {
            dir = LibraryApp.getInstance().getContext().getCacheDir();
        }
        dir.mkdirs();
        mFile = new File(dir, MediaWriter.newName("VID_", ".mp4"));
        mSucceed = false;
        mImageEntity = null;
        mDuration = 0;
        // -1 marks the clock as not started; the first frame sets it.
        mStartTime = -1;
        mTaking = true;
        notifyStarted();
    }

    @Override
    public synchronized void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix, int width, int height) {
        if (!mTaking) {
            return;
        }
        // The encoder is built lazily, so the video takes the first frame's size.
        if (mEncoder == null) {
            mWidth = width;
            mHeight = height;
            mEncoder = new VideoEncoder(mFile.getAbsolutePath(), width, height);
            mStartTime = SystemClock.elapsedRealtime();
        }
        // The first frame gets 0; a frame 1500 ms later gets 1500.
        mDuration = SystemClock.elapsedRealtime() - mStartTime;
        mEncoder.encodeFrame(textureId, mDuration);
        notifyProgress(mDuration);
        if (mDuration >= MAX_DURATION) {
            // Frames drawn before the posted stop runs are still encoded and post more stops,
            // which return early once mTaking is false.
            mMainHandler.post(this::stop);
        }
    }

    @Override
    public synchronized void stop() {
        if (!mTaking) {
            return;
        }
        mTaking = false;
        // With no frame since start(), there is no encoder, so the taking ends with no entity and
        // mSucceed false.
        if (mEncoder != null) {
            try {
                mEncoder.finish();
            } catch (IllegalStateException e) {
                mEncoder = null;
                notifyEnded();
                return;
            }
            mEncoder = null;
            ImageEntity entity = MediaWriter.createEntity(mFile, ImageEntity.TYPE_VIDEO, "video/mp4", mWidth, mHeight, mDuration);
            if (mToAlbum) {
                MediaWriter.addToAlbum(LibraryApp.getInstance().getContext(), entity, "video/mp4");
            }
            mImageEntity = entity;
            mSucceed = true;
        }
        notifyEnded();
    }
}
