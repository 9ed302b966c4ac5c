package playback

/** A playback whose track list is read once it is prepared. */
class PlaybackHolder(private val items: List<Any?>) {
    class TrackInfo(@JvmField val items: List<Any?>)

    @JvmField
    var trackInfo = TrackInfo(emptyList())

    fun prepare() {
        trackInfo = TrackInfo(items)
    }
}
