package app.collect

import app.classify.ClassifierCallback

object ListMapper {
    /** Each element of [items] mapped through [mapper], in order. */
    @JvmStatic
    fun map(items: Collection<*>, mapper: ClassifierCallback): List<Any?> = items.map { mapper.resolveValue(it) }
}

object ResultMapper {
    /** A list that can no longer change, holding [items] in order. */
    @JvmStatic
    fun from(items: List<Any?>): List<Any?> = java.util.Collections.unmodifiableList(ArrayList(items))
}
