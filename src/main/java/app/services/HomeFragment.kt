/*
 * A fragment whose whole view is a single button; a click runs BrowserLauncher with this fragment
 * and 0.
 */
package app.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.BaseFragment
import preferences.AppPreferenceHelper

/** The home screen: its button opens the stored page. */
class HomeFragment : BaseFragment() {
    /**
     * Created on first read, because requireContext throws before the fragment is attached.
     */
    val dataManager by lazy { DataManager(AppPreferenceHelper(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply { setOnClickListener(BrowserLauncher(this@HomeFragment, 0)) }
}
