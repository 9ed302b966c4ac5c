package app.holder

import app.parcel.ValueHolderU

/** An event waiting for its target to be set. */
class EventHolder(@JvmField var target: Any?)

/** A request whose entries can be read as one snapshot. */
class RequestHolder(private val values: List<Any?>) {
    /** The entries as they are now, each holding one value. */
    class Snapshot(@JvmField val entries: List<ValueHolderU>)

    fun snapshot(): Snapshot = Snapshot(values.map { ValueHolderU(it) })
}
