/*
 * Screen contract for showing a loading state and submitting session data.
 */
package splash

interface SessionView {
    fun setLoading(visible: Boolean)

    fun submitSessionData(visible: Boolean)
}
