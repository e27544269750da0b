package fragments

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Base of the app's fragments: opens other screens. */
open class BaseFragment : Fragment() {
    fun openActivity(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    fun openActivityForResult(screen: Class<*>, requestCode: Int, bundle: Bundle) =
        startActivityForResult(Intent(requireContext(), screen).putExtras(bundle), requestCode)
}
