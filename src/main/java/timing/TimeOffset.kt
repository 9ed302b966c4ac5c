package timing

/** The offset added to every sample time of a stream, in microseconds. */
class TimeOffset(@JvmField val offsetUs: Long)
