/*
 * Lets a screen be told to open the main screen or the introduction.
 */
package navigation

interface NavigationListener {
    fun openMainScreen()

    fun openIntroduction()

    fun openMainScreenAfterCheck()
}
