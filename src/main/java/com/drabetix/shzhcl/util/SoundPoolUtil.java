/*
 * Loads one hint sound into a single-stream SoundPool and plays it on demand.
 */
package com.drabetix.shzhcl.util;

import android.content.Context;
import android.media.SoundPool;

import com.drabetix.shzhcl.R;

//提示音
public class SoundPoolUtil {
    private final SoundPool soundPool;
    private final int soundId;

    public SoundPoolUtil(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // load is asynchronous, so calling play before loading finishes produces no sound.
        soundId = soundPool.load(context, R.raw.hint_sound, 1);
    }

    public void play() {
        // Plays at full volume on both channels, without looping, at normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
