/*
 * Shows the user's past purchases from a cached payment-history response and handles the copy,
 * share and open-link actions for each row. onCreateView builds an injector to get the preference
 * helper. It takes the layout settings and purchase list from the cached response and hands them
 * to a PurchaseAdapter, showing either the RecyclerView or binding.c. The adapter calls back into
 * this fragment through the PurchaseActionListener methods. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! access must stay inside that window.
 */
package app.payments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.PurchaseActionListener
import app.adapters.PurchaseAdapter
import app.adapters.SpacingItemDecoration
import app.di2.InteractorModule
import app.utils.getImageUri
import app.utils.toBitmap

import app.base.BaseFragment

import app.preferences.AppPreferenceHelper

import app.config.ImageCacheConfig

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.PaymentHistoryLayout
import br.com.renvavex.plataformamobc.data.models.Purchase
import br.com.renvavex.plataformamobc.ui.activities.history.PaymentHistoryActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity

class PaymentHistoryFragment : BaseFragment(), PurchaseActionListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PurchaseAdapter
    /**
     * Nullable so that onDestroyView can drop the view references while the fragment instance
     * itself lives on.
     */
    private var binding: LayoutHolder? = null
    private lateinit var appPreferenceHelper: AppPreferenceHelper
    var purchases: ArrayList<Purchase> = arrayListOf()
    /**
     * Default layout, kept when the cached response has no layout at any step of the chain below.
     */
    var paymentLayout: PaymentHistoryLayout = PaymentHistoryLayout()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutHolder.inflatePaymentHistory(inflater, container)
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity
        } else if (activity is PaymentHistoryActivity) {
            val paymentHistoryActivity = activity as PaymentHistoryActivity
        }

        // appConfig is set before build() because the built component is what provides the cache
        // helper.
        val componentBuilder = InteractorModule()
        componentBuilder.appConfig = ImageCacheConfig(context, false)
        val injectPlugin = componentBuilder.build()

        appPreferenceHelper = injectPlugin.provideCache()

        appPreferenceHelper.paymentHistoryResponse?.data?.paymentHistory?.layout?.let { paymentHistoryLayout ->
            paymentLayout = paymentHistoryLayout
        }

        // Created after the layout lookup so the adapter receives the cached layout rather than
        // the default.
        adapter = PurchaseAdapter(requireActivity(), purchases, paymentLayout, this)
        recyclerView = binding!!.d as RecyclerView

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        val spacingInPixels = 20
        recyclerView.addItemDecoration(SpacingItemDecoration(spacingInPixels))


        // If the cached list is null, neither visibility branch runs and both views keep whatever
        // visibility the inflated layout gave them.
        appPreferenceHelper.paymentHistoryResponse?.data?.paymentHistory?.purchases?.let { purchases ->
            this.purchases = purchases

            if (purchases.isNotEmpty()) {
                (binding!!.c as ConstraintLayout).visibility = View.GONE
                recyclerView.visibility = View.VISIBLE

                // The cached list is copied into the adapter's own list and the whole list is
                // redrawn; reassigning this.purchases above does not change what the adapter
                // holds.
                adapter.purchases.clear()
                adapter.purchases.addAll(purchases)
                adapter.notifyDataSetChanged()
            } else {
                recyclerView.visibility = View.GONE
                (binding!!.c as ConstraintLayout).visibility = View.VISIBLE
            }
        }
        return binding!!.rootView as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Matches the payment method by case-sensitive substring, so "BOLETO_BANCARIO" counts as
     * BOLETO. For BOLETO, dots and spaces are removed, e.g. "1234.5 678" becomes "12345678"; PIX
     * codes are copied unchanged; any other method does nothing.
     */
    override fun copyPaymentCode(purchase: Purchase) {

        if (purchase.paymentMethod.contains("BOLETO")) {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(
                "Código copiado!", purchase.barcode.toString().replace(".", "").replace(" ", "")
            )
            clipboard.setPrimaryClip(clip)

            Toast.makeText(requireContext(), "Código copiado!", Toast.LENGTH_SHORT).show()
        } else if (purchase.paymentMethod.contains("PIX")) {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("Código copiado!", purchase.pixCode
                    .toString())
            clipboard.setPrimaryClip(clip)

            Toast.makeText(requireContext(), "Código copiado!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * BOLETO shares the barcode as plain text without stripping dots or spaces, unlike
     * copyPaymentCode; PICPAY and PIX share the QR code as a PNG image; other methods do nothing.
     */
    override fun sharePurchase(purchase: Purchase) {
        if (purchase.paymentMethod.contains("BOLETO")) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, purchase.barcode)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))

        } else if (purchase.paymentMethod.contains("PICPAY") || purchase.paymentMethod
                .contains("PIX")
        ) {

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND

            // Strip the data-URI prefixes so only the base64 payload is decoded
            val qrCode =
                purchase.qrCodeImage.toString().replace("data:image/png;base64,", "").replace(
                    "data:image/jpeg;base64,", ""
                ).replace("data:image/jpg;base64,", "").toBitmap()
            // getImageUri turns the decoded bitmap into a URI that the chooser target receives as
            // the stream.
            shareIntent.putExtra(
                Intent.EXTRA_STREAM, getImageUri(requireContext(), qrCode)
            )

            // Lets the receiving app read the shared image URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "image/png"
            startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))

        }
    }

    /**
     * BrowserActivity receives the purchase URL under the "url" key through BaseFragment's
     * openActivity.
     */
    override fun openBrowser(purchase: Purchase) {
        val bundle = Bundle()
        bundle.putString("url", purchase.url)

        openActivity(bundle, BrowserActivity::class.java)
    }
}
