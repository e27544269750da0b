package app.inject

/** Hands out the one instance it was given. */
class InstanceProvider(private val instance: Any) : () -> Any {
    override fun invoke(): Any = instance
}
