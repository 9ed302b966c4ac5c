package pigeon

import com.google.common.base.Function
import holders.ValueHolder

/** Maps an item to the value it holds (kind 24). */
class MappingFunction(@JvmField val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = (input as ValueHolder).value
}
