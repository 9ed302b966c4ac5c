package app.callback

/** An error a host call answers with: code, message and details. */
class a_2(@JvmField val a: String, @JvmField val b: String?, @JvmField val c: Any?) : Throwable(b)

/** The instances Dart refers to by identifier. */
class b_2 {
    @JvmField
    val instances = HashMap<Long, Any>()

    /** Registers [instance] under the identifier Dart chose for it. */
    fun a(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }
}

/** The web-storage pigeon API: its registrar, whose [Registrar.c] is the instance table. */
class p_2(@JvmField val a: Registrar) {
    class Registrar(@JvmField val c: Any)
}
