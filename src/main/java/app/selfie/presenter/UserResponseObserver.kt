/*
 * Turns the user lookup response into either the document and face capture flow or an error for
 * the presenter. Success needs a null or empty errorCode and a result message that is not an error
 * and has code 200. It then saves the user, reads document types and colors from the activity,
 * writes detector and liveness configs into process-wide holders and launches StartCafBlock in the
 * activity's lifecycle scope. Every failed response ends at presenter.onError with the result's
 * own message, a 503 gateway message, or the errorMessage given at construction, which stream
 * errors also use.
 */
package app.selfie.presenter

import android.content.Context
import android.util.Log

import androidx.lifecycle.lifecycleScope

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity

import cafsetup.DocumentDetectorSetup

import cafstate.CafSession

import com.google.gson.JsonParseException

import androidx.core.content.ContextCompat

import coroutines.CoroutineLauncher

import documents.AnyDocument
import documents.CnhBack
import documents.CnhFront
import documents.CnhFull
import documents.Crlv
import documents.CtpsBack
import documents.CtpsFront
import documents.DocumentDetectorConfig
import documents.DocumentDetectorHolder
import documents.DocumentDetectorSettings
import documents.DocumentStep
import documents.Passport
import documents.RgBack
import documents.RgFront
import documents.RgFull
import documents.RneBack
import documents.RneFront

import retrofit2.HttpException

import interactors.ScanInteractor

import io.caf.sdk.commons.CafColorConfiguration
import io.caf.sdk.commons.CafModuleType
import io.caf.sdk.commons.CafSdkConfiguration

import java.net.SocketTimeoutException

import liveness.FaceLivenessConfig
import liveness.FaceLivenessHolder

import logging.ErrorLogger

import io.reactivex.observers.DisposableObserver

import selfie.presenter.SelfiePresenter

import java.io.IOException

/**
 * Handles the user response of the fraud check. On success it saves the user and configures and
 * starts the CAF SDK. Failures go to presenter.onError.
 */
class UserResponseObserver(
    private val userInteractor: ScanInteractor,
    private val presenter: SelfiePresenter,
    activity: DorleMexActivity,
    private val errorMessage: ErrorMessage,
) : DisposableObserver<UserResponse>() {

    /**
     * Holds the activity as a Context for the string lookup in onError, keeping it referenced
     * while the observer lives.
     */
    private val context: Context = activity

    override fun onNext(response: UserResponse) {
        // A null or empty errorCode means the gateway passed the call on; a missing result or
        // errorMessage becomes a default ErrorMessage, and its isError and code then pick the
        // branch.
        if (response.errorCode.isNullOrEmpty()) {

            val error = response.result?.errorMessage ?: ErrorMessage()

            if (!error.isError()) {
                val code = error.message.code
                // Only a non-error message with code 200 continues. A null code, any other code,
                // or isError set falls through to onError below.
                if (code != null && code == 200) {
                    (presenter.second as DorleMexActivity).showLoading(false)

                    // presenter.second is cast again here; if it holds anything but a
                    // DorleMexActivity, the cast above already throws ClassCastException.
                    val activity: DorleMexActivity =
                        presenter.second as DorleMexActivity

                    val user = response.result?.user
                    // A null user is skipped and the flow still loads credentials.
                    if (user != null) {
                        activity.preferences.saveUser(user)
                    }

                    activity.loadCredentials()

                    // If layoutSc or its documentTypes is null, nothing is configured and the
                    // method returns with loading already hidden and no error shown.
                    val layoutSc = activity.layoutCaf?.layoutSc
                    if (layoutSc != null) {

                        val documentTypes = layoutSc.documentTypes

                        if (documentTypes != null) {
                            // loadCredentials runs a second time right before mobileToken and
                            // personId are read from the activity.
                            activity.loadCredentials()

                            val mobileToken = activity.mobileToken
                            val personId = activity.personId

                            // A blank token or id, whitespace included, stops before any setup
                            // with only a log line; loading is already off and presenter.onError
                            // is not called.
                            if (mobileToken.isBlank() || personId.isBlank()) {
                                Log.e(
                                    "CAF",
                                    "mobileToken ou personId estão vazios. Verificação cancelada."
                                )
                                return
                            }

                            // A finishing or destroyed activity also stops the flow here, before
                            // color resources are read or anything is launched.
                            if (activity.isFinishing || activity.isDestroyed) {
                                Log.e("CAF", "Contexto inválido. Activity foi finalizada.")
                                return
                            }

                            val primaryText =
                                ContextCompat.getColor(activity, R.color.facetec_texto)
                            val secondaryText =
                                ContextCompat.getColor(activity, R.color.facetec_livenessText)

                            // Masking with 0xFFFFFF drops the alpha byte so the color prints as
                            // exactly six hex digits. Example: 0xFF336699 masks to 0x336699 and
                            // formats as #336699.
                            val hexPrimary =
                                String.format("#%06X", 0xFFFFFF and primaryText)
                            val hexSecondary =
                                String.format("#%06X", 0xFFFFFF and secondaryText)

                            // Maps each document type name the layout may list to its capture
                            // steps: the plain names RG, RNE, CNH and CTPS give a front step then
                            // a back step, while the _FRONT, _BACK and _FULL names, CRLV, PASSPORT
                            // and ANY give one step. Each step is built with all four arguments
                            // null, and the list of pairs is searched in order.
                            val docListMapper: List<Pair<String, List<DocumentStep>>> = listOf(
                                "RG_FRONT" to listOf(
                                    RgFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RG_BACK" to listOf(
                                    RgBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RG" to listOf(
                                    RgFront(
                                        null, null, null,
                                        null
                                    ),
                                    RgBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RG_FULL" to listOf(
                                    RgFull(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RNE" to listOf(
                                    RneFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    ),
                                    RneBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RNE_FRONT" to listOf(
                                    RneFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "RNE_BACK" to listOf(
                                    RneBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CNH" to listOf(
                                    CnhFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    ),
                                    CnhBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CNH_FRONT" to listOf(
                                    CnhFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CNH_BACK" to listOf(
                                    CnhBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CNH_FULL" to listOf(
                                    CnhFull(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CRLV" to listOf(
                                    Crlv(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "PASSPORT" to listOf(
                                    Passport(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CTPS" to listOf(
                                    CtpsFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    ),
                                    CtpsBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CTPS_FRONT" to listOf(
                                    CtpsFront(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "CTPS_BACK" to listOf(
                                    CtpsBack(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                ),
                                "ANY" to listOf(
                                    AnyDocument(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                )
                            )

                            // Keeps the order of documentTypes, skips names missing from the table
                            // and flattens the matches into one list. Example: ["CNH", "PASSPORT",
                            // "XYZ"] gives CnhFront, CnhBack, Passport. A repeated name repeats
                            // its steps, matching is exact and case-sensitive, and an empty or
                            // all-unknown list yields an empty list that is still passed on.
                            val supportedDocuments =
                                documentTypes.mapNotNull { type ->
                                    docListMapper.find { it.first == type }?.second
                                }.flatten()

                            // The SDK configuration lists both the document detector and face
                            // liveness UI modules, so StartCafBlock receives both.
                            val modules = listOf(
                                CafModuleType.DOCUMENT_DETECTOR_UI,
                                CafModuleType.FACE_LIVENESS_UI
                            )

                            // The primary text color goes in first and the secondary color fills
                            // the next two slots, followed by fixed black and light grey values.
                            val colorConfig = CafColorConfiguration(
                                hexPrimary,
                                hexSecondary,
                                hexSecondary,
                                "#000000",
                                "#D1D1D1"
                            )

                            val cafConfiguration = CafSdkConfiguration(
                                modules = modules,
                                colorConfiguration = colorConfig,
                                debugEnabled = true
                            )

                            // Wraps the flattened step list as the detection strategy stored in
                            // the shared holder below.
                            val strategy =
                                DocumentDetectorConfig(supportedDocuments)

                            // The holder is created once per process and reused; its config is
                            // replaced on every successful response, so the latest document list
                            // overwrites earlier ones.
                            if (DocumentDetectorHolder.instance == null) {
                                DocumentDetectorHolder.instance = DocumentDetectorHolder()
                            }
                            val detectorHolder = DocumentDetectorHolder.instance!!
                            detectorHolder.config = strategy

                            // Receives the same SDK configuration object that StartCafBlock
                            // launches with, so both share modules and colors.
                            DocumentDetectorSetup.configure(
                                cafConfiguration,
                                DocumentDetectorSettings(emptyList(), null, 146822)
                            )

                            val livenessConfig = FaceLivenessConfig(
                                false,
                                null,
                                true,
                                false,
                                null,
                                null,
                                null
                            )

                            // Same create-once, overwrite-config pattern as the detector holder,
                            // with the fixed liveness config built above.
                            if (FaceLivenessHolder.instance == null) {
                                FaceLivenessHolder.instance = FaceLivenessHolder(null, null, null, null, null)
                            }
                            val livenessHolder = FaceLivenessHolder.instance!!
                            livenessHolder.config = livenessConfig

                            // Hands StartCafBlock, with the activity and SDK configuration, to the
                            // activity's lifecycleScope, whose jobs are cancelled when the
                            // activity is destroyed.
                            CoroutineLauncher.launch(
                                activity.lifecycleScope,
                                null,
                                StartCafBlock(activity, cafConfiguration, null),
                                3
                            )

                            // Right after the launch call the shared session state is reset: any
                            // pending result is dropped and the running flag is cleared.
                            val pending = CafSession.pendingResult
                            val flag = CafSession.isRunning

                            pending.set(null)
                            flag.set(false)
                        }
                    }
                    // The success path returns here, so onError is never reached for it.
                    return
                }
            }
            // Reached when the result message is an error or its code is not 200, null included;
            // the result's own message is passed on, not the one given at construction.
            presenter.onError(error)
            return
        }

        // This gateway failure is reported with code 503. Any other non-empty errorCode reports
        // the default error, which clears loading and shows it.
        val errorCode = response.errorCode!!
        // Only this exact, case-sensitive errorCode gets the gateway message coded 503 built here.
        if (errorCode == "WSGATEWAY-REQUEST-FAIL") {
            presenter.onError(
                ErrorMessage(
                    true,
                    true,
                    Message(
                        "Falha de Sessão",
                        "Não foi possível se comunicar com o servidor. Por favor, tente novamente.",
                        "Erro de gateway.",
                        503,
                        errorCode,
                        false
                    )
                )
            )
            return
        }
        // The constructor's message object is shared, so user text changed on it in onError also
        // shows here.
        presenter.onError(errorMessage)
    }

    override fun onError(e: Throwable) {
        // The throwable is logged before any message is picked, for every error type.
        ErrorLogger.log(e, "ex", "Error ", e, "LoginModel")

        // In effect any RuntimeException or IOException matches, since the other listed types
        // extend one of those two; an Error or any other checked exception keeps the message's
        // current user text.
        if (e is RuntimeException ||
            e is SocketTimeoutException ||
            e is HttpException ||
            e is IllegalStateException ||
            e is IOException ||
            e is JsonParseException
        ) {
            // This mutates the shared errorMessage, so the no-connection text stays on it for
            // every later report through this observer.
            errorMessage.message.userMessage = context.getString(R.string.no_connection)
        }

        // Every stream error reaches the presenter, whether or not its text was replaced.
        presenter.onError(errorMessage)
    }

    /**
     * Completion shows nothing. Loading is cleared only on the success path or through onError.
     */
    override fun onComplete() {
    }

}
