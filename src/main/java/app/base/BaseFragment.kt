package app.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import preferences.AppPreferenceHelper

/** Base of the app's fragments: opens other screens. */
abstract class BaseFragment : Fragment() {

    fun openActivity(bundle: Bundle, screen: Class<*>) {
        startActivity(Intent(requireContext(), screen).putExtras(bundle))
    }

    fun openActivity(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    fun openActivityForResult(screen: Class<*>, requestCode: Int, bundle: Bundle) =
        startActivityForResult(Intent(requireContext(), screen).putExtras(bundle), requestCode)

    fun openActivityWithExtras(bundle: Bundle, screen: Class<*>) = openActivity(bundle, screen)

    fun startForResult(screen: Class<*>, requestCode: Int) = startActivityForResult(Intent(requireContext(), screen), requestCode)

    /** Shows the fragment in the host's container, back to this screen on Back. */
    fun showFragment(fragment: Fragment, tag: String, containerId: Int) {
        parentFragmentManager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit()
    }

    /** The stored session: the user and the app's settings. */
    fun getSessionManager() = AppPreferenceHelper(requireContext())
}
