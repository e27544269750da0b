package app.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Base of the app's fragments: opens other screens. */
abstract class BaseFragment : Fragment() {

    fun openActivity(bundle: Bundle, screen: Class<*>) {
        startActivity(Intent(requireContext(), screen).putExtras(bundle))
    }

    fun openActivity(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    fun openActivityForResult(screen: Class<*>, requestCode: Int, bundle: Bundle) =
        startActivityForResult(Intent(requireContext(), screen).putExtras(bundle), requestCode)
}
