package androidx.fragment.app

/** A fragment transaction under its short names: g puts a fragment in a container, c adds it to the back stack, j commits. */
class a_2(manager: FragmentManager) {
    private val transaction = manager.beginTransaction()

    fun g(fragment: Fragment, containerId: Int) = transaction.replace(containerId, fragment)

    fun c(name: String?) = transaction.addToBackStack(name)

    fun j(allowStateLoss: Boolean): Int = if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
