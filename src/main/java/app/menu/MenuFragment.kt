/*
 * Shows a menu screen that lists a subset of a fixed set of options and a profile picture with the
 * user's name. onCreateView inflates the binding and obtains the preference helper, which
 * onViewCreated and onResume both read, so it must run first. onViewCreated builds the full option
 * list, copies the entries chosen by user type and CommonUtils flags into selectedOptions, and
 * hands that list to OptionsAdapter. onResume loads the profile picture from the stored user's
 * Base64 image or, failing that, from a saved file path.
 */
package app.menu

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.OptionsAdapter
import app.base.BaseFragment
import app.binding.ConfirmationBinding
import app.di.DaggerInteractorComponent
import app.di2.InteractorModule
import app.flags.CommonUtils
import app.preferences.AppPreferenceHelper
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Option
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.renvavex.RenvavexActivity
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.io.File

class MenuFragment : BaseFragment() {

    /**
     * Holds the entries actually displayed; the adapter is given this same list instance.
     */
    private val selectedOptions = ArrayList<Option>()
    /**
     * Holds the full catalogue, indexed by position; it stays empty until onViewCreated fills it.
     */
    private var options = ArrayList<Option>()
    var containerId: Int? = null
    private lateinit var user: User
    private lateinit var preferenceHelper: AppPreferenceHelper
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! uses are valid only while
     * the view exists.
     */
    private var binding: ConfirmationBinding? = null

    // Adds the options at the given indexes to the displayed list
    fun selectOptions(rvOptions: java.util.ArrayList<Int>) {
        // Each index is looked up in options, so an index outside 0..10 throws, and a repeated
        // index adds the entry twice; the order of indexes is the display order.
        rvOptions.forEach {
            selectedOptions.add(options[it])
        }
    }

    /**
     * Throws if called before onCreateView, because the lateinit field is not yet assigned.
     */
    fun getPreferenceHelper(): AppPreferenceHelper = preferenceHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ConfirmationBinding.inflate(inflater, container, false).apply {
            binding = this
            // Assigned here because onViewCreated and onResume both read it, and both run after
            // this method.
            preferenceHelper = DaggerInteractorComponent.builder()
                .interactorModule(InteractorModule(context, false))
                .build().provideCache()
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val user = preferenceHelper.getUser()
        val image = user?.profileImageBase64()
        if (image == null || image.isEmpty()) {
            // Fallback when the user has no Base64 image: an empty stored path skips loading and
            // leaves the view unchanged.
            val lastCameraFile = preferenceHelper.preferences.getString("PREF_KEY_IMAGE_PROFILE", "").toString()
            if (lastCameraFile.length > 0) {
                // NO_CACHE and NO_STORE make Picasso reread the file, so a new picture saved at
                // the same path is not served from memory.
                Picasso.get()
                    .load(Uri.fromFile(File(lastCameraFile)))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .noFade()
                    .resize(100, 100)
                    .placeholder(R.drawable.ic_menu_icon)
                    .into(binding!!.ivProfile)
            }
        } else {
            // Only the part after the data prefix's comma is Base64
            val imageBytes = Base64.decode(
                image.substring(image.indexOf(",") + 1),
                Base64.DEFAULT
            )
            // Example: "data:image/png;base64,AAAA" decodes only "AAAA"; with no comma, indexOf
            // gives -1, so the whole string is decoded.
            binding!!.ivProfile.setImageBitmap(
                BitmapFactory.decodeByteArray(
                    imageBytes, 0, imageBytes.size
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any host activity that is not MainActivity is cast to RenvavexActivity.
        if (activity is MainActivity) {
            containerId = (activity as MainActivity).mainBinding.container.id
        } else {
            containerId = (activity as RenvavexActivity).activityBinding.container.id
        }
        binding!!.ivProfile.setOnClickListener(OptionClickListener(this@MenuFragment, 0))
        binding!!.layoutProfile.setOnClickListener(OptionClickListener(this@MenuFragment, 1))

        binding!!.rvList.apply {
            val tripHistory = Option(
                R.drawable.ic_option_trip_history,
                0,
                getString(R.string.menu_option_trip),
                ""
            )

            val profile = Option(
                R.drawable.ic_option_profile,
                1,
                getString(R.string.menu_option_profile),
                ""
            )
            val news = Option(R.drawable.ic_option_news, 2, getString(R.string.menu_option_news), "")
            val complaints = Option(
                R.drawable.ic_option_complaints,
                3,
                getString(R.string.menu_option_complaints),
                ""
            )
            val socialNetwork = Option(
                R.drawable.ic_option_social_media,
                4,
                getString(R.string.menu_option_social_media),
                ""
            )
            val refresh = Option(R.drawable.ic_option_purge, 5, getString(R.string.menu_option_purge))
            val chargeRecharge = Option(
                R.drawable.ic_option_purge,
                6,
                getString(R.string.menu_option_recharge),
                ""
            )
            val aboutUs = Option(R.drawable.ic_option_about, 7, getString(R.string.menu_option_about), "")
            val termsAndPrivacy = if (CommonUtils.isTermsOnlyMenu()) Option(
                R.drawable.ic_about,
                8,
                getString(R.string.menu_option_terms_alt),
                ""
            ) else Option(R.drawable.ic_about, 8, getString(R.string.menu_option_termSave), "")
            val logout = Option(R.drawable.ic_logout, 9, getString(R.string.menu_option_logout), "")
            val appVersion = Option(R.drawable.ic_app_version, 10, getString(R.string.menu_about_version), "", "1")

            // Positions in this list match the numbers passed to selectOptions, for example 3 is
            // complaints and 8 is terms.
            options = arrayOf(
                tripHistory,
                profile,
                news,
                complaints,
                socialNetwork,
                refresh,
                chargeRecharge,
                aboutUs,
                termsAndPrivacy,
                logout,
                appVersion
            ).toCollection(ArrayList())
            // Empties the displayed list, so creating the view again does not add the entries a
            // second time.
            selectedOptions.run { removeAll(selectedOptions) }
            val user = preferenceHelper.getUser()
            val role = user?.userType()
            val currentUser = preferenceHelper.getUser()
            // User type 2 shows complaints and terms. Otherwise the terms-only flag shows just
            // terms. With none of the bike flags set, the list is complaints, profile and terms.
            // If any bike flag is set, logout replaces profile.
            if (currentUser != null && currentUser.userType() == 2) {
                selectOptions(arrayListOf(3, 8))
            } else {
                if (CommonUtils.isTermsOnlyMenu()) selectOptions(arrayListOf(8))
                else if (
                    !CommonUtils.isBikes && !CommonUtils.isBikeSantos && !CommonUtils.isBicicletar && !CommonUtils.isBikeSjc && !CommonUtils.isBikeNiteroi && !CommonUtils.isBikeVitoria && !CommonUtils.isBikebh && !CommonUtils.isBikeSanja
                ) {
                    selectOptions(arrayListOf(3, 1, 8))
                } else {
                    selectOptions(arrayListOf(3, 9, 8))
                }
            }
            // The adapter gets selectedOptions only after it has been filled above.
            adapter = OptionsAdapter(selectedOptions, requireContext(), this@MenuFragment)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }
        binding!!.tvFooter.setOnClickListener(OptionClickListener(this@MenuFragment, 2))
        // Assigned only when a stored user exists, which is why the name below checks
        // isInitialized and falls back to an empty string.
        preferenceHelper.getUser()?.let { user = it }
        val images = preferenceHelper.gson.fromJson<HashMap<Int?, String?>?>(
            preferenceHelper.preferences.getString("PREF_KEY_IMAGES", "[]"),
            object : TypeToken<HashMap<Int?, String?>?>() {}.type
        )
        preferenceHelper.getUser()?.refresh()
        binding!!.tvName.text =
            if (::user.isInitialized) user.displayName() else ""
    }
}
