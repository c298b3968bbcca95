/*
 * Plays short sound effects through a SoundPool of at most three streams with media usage. init
 * must run before playSound. playSound only loads the resource, and the SoundLoadListener
 * registered in init starts playback once loading finishes. release frees the pool and nulls it,
 * so init is needed again before further use.
 */
package com.nhn.android.music.search.voicecommand;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;

public class SoundEffectPlayer {

    private SoundPool soundPool;

    public void init() {
        // SoundPool.Builder and AudioAttributes exist from Lollipop on; older versions use the
        // constructor with the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(3)
                    .build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    public void playSound(int resId) {
        // With touch exploration on, nothing is loaded, so no sound plays.
        if (AccessibilityDescriptions.isTouchExplorationOn(MusicApplication.getAppContext())) {
            return;
        }

        soundPool.load(ResourceUtils.getAppContext(), resId, 1);
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
