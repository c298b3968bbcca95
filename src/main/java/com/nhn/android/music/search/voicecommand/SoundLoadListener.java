/*
 * Starts each sample as soon as SoundEffectPlayer's pool finishes loading it, at full volume on
 * both channels, priority 0, no loop and normal rate.
 */
package com.nhn.android.music.search.voicecommand;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{

    final SoundEffectPlayer owner;

    SoundLoadListener(final SoundEffectPlayer owner){
        this.owner=owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
