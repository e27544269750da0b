package options

/** An option of one kind. */
class Option(val kind: Int)
