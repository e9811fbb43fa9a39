package com.cytara.fakecall.prank;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The fake call in progress, shared by the call screens. It holds the sound that the accepted call
 * plays, so that whichever screen ends the call silences it.
 */
public class CallSession {
    public static MediaPlayer callPlayer;

    public static void play(Context context, int resId) {
        end();
        // MediaPlayer.create returns null on failure, and then nothing plays.
        callPlayer = MediaPlayer.create(context, resId);
        if (callPlayer != null) {
            callPlayer.start();
        }
    }

    /**
     * Stops and releases the call's sound; harmless when none plays.
     */
    public static void end() {
        if (callPlayer != null) {
            callPlayer.stop();
            callPlayer.release();
            callPlayer = null;
        }
    }
}
