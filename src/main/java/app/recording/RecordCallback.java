/*
 * Android calls this with the current recording configurations. It finds the one whose client
 * session id matches the stream's AudioRecord and passes its silenced flag to the stream's
 * callback, on the stream's executor.
 */
package app.recording;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import androidx.annotation.RequiresApi;

import app.dispatch3.AudioStream;
import app.sound.StreamCallback;

import java.util.List;
import java.util.concurrent.Executor;

/** Watches the recording configurations for the stream's session and reports its silence state. */
@RequiresApi(29)
public final class RecordCallback extends AudioManager.AudioRecordingCallback {
    public final AudioStream stream;

    public RecordCallback(AudioStream stream) {
        this.stream = stream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        StreamCallback callback = stream.callback;
        Executor executor = stream.callbackExecutor;
        // Without both a callback and an executor there is no one to tell, so the change is
        // dropped.
        if (callback == null || executor == null) {
            return;
        }
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSessionId() == stream.audioRecord.getAudioSessionId()) {
                // The flag is read on the calling thread before the hand-off. Only the first
                // matching configuration is reported, and nothing is sent when none match.
                boolean silenced = config.isClientSilenced();
                executor.execute(() -> callback.onSilenceStateChanged(silenced));
                return;
            }
        }
    }
}
