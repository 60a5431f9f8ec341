/*
 * Completion handler that rewinds the MediaPlayer to the start, so the same sound is ready to play
 * again without being re-prepared.
 */
package com.epson.poc.fileupload.activity;

import android.media.MediaPlayer;

final class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
    final MipcaCaptureActivity activity;

    LoopPlaybackListener(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
