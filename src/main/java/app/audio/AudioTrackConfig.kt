package app.audio

/** The configuration an audio track was opened with. */
data class AudioTrackConfig(val encoding: Int, val sampleRate: Int, val channelConfig: Int)
