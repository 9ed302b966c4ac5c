package app.holder

/** An event waiting for its target to be set. */
class EventHolder(@JvmField var target: Any?)

/** A request whose entries can be read as one snapshot. */
class RequestHolder(private val entries: Map<Any?, Any?>) {
    fun snapshot(): Map<Any?, Any?> = HashMap(entries)
}
