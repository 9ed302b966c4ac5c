/*
 * Wraps AudioRecord's recording-callback registration so callers reach these API 29 methods
 * through one class marked RequiresApi(29); the private constructor leaves it static-only.
 */
package app.audio;

import android.media.AudioManager;
import android.media.AudioRecord;

import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

/** AudioRecord's recording-callback calls (API 29). */
@RequiresApi(29)
public final class AudioRecordCompat {
    private AudioRecordCompat() {
    }

    public static void registerCallback(AudioRecord audioRecord, Executor executor, AudioManager.AudioRecordingCallback callback) {
        // The callback's events run on executor rather than the calling thread.
        audioRecord.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterCallback(AudioRecord audioRecord, AudioManager.AudioRecordingCallback callback) {
        audioRecord.unregisterAudioRecordingCallback(callback);
    }
}
