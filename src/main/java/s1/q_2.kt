package s1

/** An audio stream: its sample rate [e] and frame count [j]. */
class q_2(@JvmField val e: Long, @JvmField val j: Long)

/** Maps a time in microseconds to a frame of the stream. */
fun interface e_2 {
    fun b(time: Long): Long
}
