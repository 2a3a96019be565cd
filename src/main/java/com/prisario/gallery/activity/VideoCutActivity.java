/*
 * The user picks a start and an end with two seek bars whose values are milliseconds up to the
 * video's duration, and moving a bar seeks the preview. Saving runs cut on the background
 * executor, then scans the new file into MediaStore and inserts it into the gallery database. On
 * success the screen finishes with RESULT_OK and the new path under KEY_PATH. A failed cut shows a
 * message and enables saving again.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumFileUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import app.common.CoordinateFormat;
import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Cuts a video: the user picks a start and an end, and the part between them is copied (without
 * re-encoding) into a new file next to the original, entered in MediaStore and the gallery database.
 * The result intent carries its path.
 */
public class VideoCutActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    public static final String KEY_ENTITY = "video_entity";
    public static final String KEY_PATH = "cut_path";

    private ImageEntity mEntity;
    private long mDuration;
    private SeekBar mStartBar;
    private SeekBar mEndBar;
    private TextView mStartTime;
    private TextView mEndTime;
    private VideoView mPlayer;
    private View mSaveButton;

    public static void open(Activity activity, ImageEntity entity, int requestCode) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra(KEY_ENTITY, entity);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void open(Activity activity, String path, int requestCode) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setType(ImageEntity.TYPE_VIDEO);
        open(activity, entity, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mEntity = getIntent().getParcelableExtra(KEY_ENTITY);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mPlayer = findViewById(R.id.video_cut_player);
        mStartBar = findViewById(R.id.video_cut_start);
        mEndBar = findViewById(R.id.video_cut_end);
        mStartTime = findViewById(R.id.video_cut_start_time);
        mEndTime = findViewById(R.id.video_cut_end_time);
        mSaveButton = findViewById(R.id.video_cut_save);

        // an entity opened by path has no duration yet: read it from the file
        mDuration = mEntity.getDuration();
        // A duration of 0 or less, as for an entity built by the path overload, is read from the
        // file. If that read also fails, both bars get a maximum of 0 and the save button stays
        // disabled.
        if (mDuration <= 0) {
            mDuration = readDuration(mEntity.getPath());
        }
        // The end bar starts at the full length, so the first range is the whole video.
        mStartBar.setMax((int) mDuration);
        mEndBar.setMax((int) mDuration);
        mEndBar.setProgress((int) mDuration);
        mStartBar.setOnSeekBarChangeListener(this);
        mEndBar.setOnSeekBarChangeListener(this);
        updateTimes();
        mPlayer.setVideoPath(mEntity.getPath());
        mSaveButton.setOnClickListener(v -> save());
    }

    /**
     * Returns the container's duration in milliseconds, or 0 when the file can't be read or has no
     * duration; the retriever is released in every case.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private void updateTimes() {
        mStartTime.setText(CoordinateFormat.formatDuration(mStartBar.getProgress()));
        mEndTime.setText(CoordinateFormat.formatDuration(mEndBar.getProgress()));
        // an empty range cannot be saved
        mSaveButton.setEnabled(mEndBar.getProgress() > mStartBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateTimes();
        // Only user drags move the preview, while progress set from code still refreshes the
        // times.
        if (fromUser) {
            mPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mPlayer.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only releasing the start bar resumes playback, from the new start; the end bar leaves
        // the preview paused.
        if (seekBar == mStartBar) {
            mPlayer.start();
        }
    }

    private void save() {
        final long startMs = mStartBar.getProgress();
        final long endMs = mEndBar.getProgress();
        final String source = mEntity.getPath();
        File src = new File(source);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // The new name keeps the source's base name, adds _cut_ and the current time, and always
        // ends in .mp4. For example, clip.mov becomes clip_cut_<millis>.mp4, while a name whose
        // only dot is its first character, such as .clip, is kept whole.
        final String target = new File(src.getParentFile(), (dot > 0 ? name.substring(0, dot) : name)
                + "_cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // Stays disabled until the cut ends so a second tap can't start another cut; the failure
        // branch turns it back on.
        mSaveButton.setEnabled(false);
        BackgroundExecutor.getExecutor().execute(() -> {
            // The bars hold milliseconds and cut takes microseconds. A range of 2500 to 7000 ms
            // becomes 2,500,000 to 7,000,000 µs, and the database entry gets 4500 ms as its
            // duration.
            boolean success = cut(source, target, startMs * 1000, endMs * 1000);
            if (success) {
                // the cut joins the source's album: MediaStore (through the scanner) and the gallery database
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{target}, null, null);
                ImageDbManager.getInstance().insertImages(Collections.singletonList(AlbumFileUtil.createImageEntity(target,
                        ImageEntity.TYPE_VIDEO, mEntity.getWidth(), mEntity.getHeight(), endMs - startMs)), true, true);
            }
            runOnUiThread(() -> {
                // The background work can outlive the screen; a destroyed activity gets no toast
                // or result.
                if (isDestroyed()) {
                    return;
                }
                if (success) {
                    Toast.makeText(this, getString(R.string.video_cut_saved, target), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, target));
                    finish();
                } else {
                    Toast.makeText(this, R.string.video_cut_failed, Toast.LENGTH_SHORT).show();
                    mSaveButton.setEnabled(true);
                }
            });
        });
    }

    /**
     * Copies the samples of every track from the sync frame at or before startUs up to endUs into
     * an MP4 file. Times in the new file start at 0. A failed cut leaves no file behind.
     */
    static boolean cut(String source, String target, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // trackMap turns an extractor track index into the muxer's track index for
            // writeSampleData.
            int[] trackMap = new int[trackCount];
            // 1 MiB is the smallest read buffer. Any track declaring a larger max input size
            // raises it, so each sample fits in one readSampleData call.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                trackMap[i] = muxer.addTrack(format);
                // The rotation hint must be set before the muxer starts; with several tracks, the
                // last one carrying a rotation wins.
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
                // Every track is selected, so the extractor returns samples of all tracks
                // interleaved in file order.
                extractor.selectTrack(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            // Seeking to the previous sync frame keeps the first written video sample decodable,
            // so the output may begin slightly before startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstTime = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // The loop ends at the first sample of any track past endUs.
                if (time > endUs) {
                    break;
                }
                // The first sample's time is subtracted from every sample. A first sample at
                // 2,400,000 µs is written at 0, and one at 2,433,000 µs is written at 33,000.
                if (firstTime < 0) {
                    firstTime = time;
                }
                info.set(0, size, time - firstTime, extractor.getSampleFlags());
                muxer.writeSampleData(trackMap[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            // Without this, a muxer that fails after creating the file would leave a partial MP4.
            new File(target).delete();
            return false;
        } finally {
            extractor.release();
            // The muxer stays null when its constructor failed. Catching a throwing release keeps
            // the result already returned by the try or catch.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }
}
