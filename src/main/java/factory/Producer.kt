package factory

/** Makes values of one kind. */
class Producer(val kind: Int)
