package tasks

/** A finished background task: whether it succeeded and its result. */
interface TaskResult<T> {
    fun isSuccessful(): Boolean
    fun getResult(): T?
}

/** Told when a task finishes. */
interface CompleteListener<T> {
    fun onComplete(task: TaskResult<T>)
}
