/*
 * Reads and sets the music stream volume through the system AudioManager, behind a lazily created
 * singleton. It remembers the level before muting so unmuting can restore it.
 */
package com.prisario.camera.gallery.module.video.play;

import android.content.Context;
import android.media.AudioManager;

import com.lb.library.AppSettings;

import java.lang.reflect.Method;

public class VolumeManager {
    private static VolumeManager instance;
    private final AudioManager audioManager;
    private int savedVolume;

    private VolumeManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeManager getInstance() {
        if (instance == null) {
            synchronized (VolumeManager.class) {
                if (instance == null) {
                    instance = new VolumeManager(AppSettings.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public void setVolume(int value) {
        // Each set first calls disableSafeVolumeLimit. The flag removes any sound or vibration
        // tied to the volume change.
        disableSafeVolumeLimit();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void setMuted(boolean muted) {
        int volume;
        if (muted) {
            // Muting stores the current level, so muting twice stores 0.
            savedVolume = getVolume();
            volume = 0;
        } else {
            // With no stored level, unmuting uses 30% of the maximum, truncated: a maximum of 15
            // gives 4.
            if (savedVolume == 0) {
                savedVolume = (int) (getMaxVolume() * 0.3f);
            }
            volume = savedVolume;
        }
        setVolume(volume);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void disableSafeVolumeLimit() {
        try {
            // The method is found by name through reflection. If it is missing or not accessible,
            // the exception is dropped and setVolume proceeds anyway.
            Method method = AudioManager.class.getDeclaredMethod("disableSafeMediaVolume");
            method.setAccessible(true);
            method.invoke(audioManager);
        } catch (Exception ignored) {
        }
    }
}
