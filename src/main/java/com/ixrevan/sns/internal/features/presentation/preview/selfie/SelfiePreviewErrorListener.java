/*
 * Forwards MediaPlayer playback errors to SelfiePreviewFragment.onVideoError, whose boolean
 * becomes the listener's "handled" result.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import android.media.MediaPlayer;

public final class SelfiePreviewErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return SelfiePreviewFragment.onVideoError(mediaPlayer, what, extra);
    }
}
