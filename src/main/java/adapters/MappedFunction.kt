package adapters

import androidx.arch.core.util.Function

/** Applies the wrapped function (a step of a future transform chain). */
class MappedFunction(private val function: Function<Any?, Any?>, kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = function.apply(input)
}
