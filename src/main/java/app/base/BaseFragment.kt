package app.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Base of the app's fragments. */
abstract class BaseFragment : Fragment() {

    fun openActivity(bundle: Bundle, screen: Class<*>) {
        startActivity(Intent(requireContext(), screen).putExtras(bundle))
    }
}
