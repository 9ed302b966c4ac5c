package app.audio

import app.media.AudioSinkListener

/** Tells the listener, on its own thread, that the track of [config] was released (kind 0). */
class AudioSinkTask(@JvmField val kind: Int, @JvmField val listener: AudioSinkListener, @JvmField val config: AudioTrackConfig?) : Runnable {
    override fun run() {
        listener.onAudioTrackReleased(config)
    }
}
