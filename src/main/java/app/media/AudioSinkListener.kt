/*
 * A single-method listener told when an audio track is released; config may be null.
 */
package app.media

import app.audio.AudioTrackConfig

fun interface AudioSinkListener {
    fun onAudioTrackReleased(config: AudioTrackConfig?)
}
