/*
 * Runs a chat screen: typed messages appear at once and are sent through an ApiPresenter backed by
 * a ChatBotInteractor, and replies come back through the BikeStationView callbacks. onCreate
 * builds the dependencies first, then checks and binds the layout's child views, then attaches the
 * presenter and sets up the RecyclerView. Outgoing and incoming entries share the one messages
 * list handed to ChatAdapter, with type 1 for the user's text and type 2 for replies. The send
 * button is turned off while loading and turned back on after a failure.
 */
package br.com.renvavex.plataformamobc.ui.activities.chatbot

import adapters.ChatAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ClientActivity
import br.com.renvavex.plataformamobc.R
import bindings.ConfirmationBinding
import br.com.renvavex.plataformamobc.data.models.Chat
import callbacks.ItemClickListener
import di.AppComponent
import interactors.ChatBotInteractor
import modules.ImageCacheConfig
import preferences.AppPreferenceHelper
import app.presenter.ApiPresenter
import app.presenter.BikeStationView
import android.widget.Toast
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import stations.ChatOptionRequest
import views.ViewBinder
import java.util.Date

class ChatBotActivity : ClientActivity(), ItemClickListener<Chat>, BikeStationView {

    lateinit var binding: ConfirmationBinding
    lateinit var chatAdapter: ChatAdapter
    /**
     * Holds the entries in display order. Each add is followed by notifyItemInserted(messages.size
     * - 1), so with three entries already present a new one is reported at index 3.
     */
    val messages = ArrayList<Chat>()
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var presenter: ApiPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new component is built for each activity instance, with this activity as the context.
        // Both the preference helper and the presenter come from it.
        val component = AppComponent().apply {
            appModule = ImageCacheConfig(this@ChatBotActivity, false)
        }.build()
        appPreferenceHelper = component.provideCache()
        presenter = component.interactorModule.providePresenter()
        // The presenter gets its ChatBotInteractor here, before any click can call sendChatOption.
        presenter.apply { interactor = ChatBotInteractor() }

        val view = layoutInflater.inflate(R.layout.activity_chat_bot, null, false)

        // Every required child view must exist; the first missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val sendButton = ViewBinder.findChildViewById<AppCompatImageButton>(view, R.id.btSend)
            ?: throw missingView(R.id.btSend)
        // The header, input bar and title are only checked for presence and are not kept.
        ViewBinder.findChildViewById<ConstraintLayout>(view, R.id.clChatHeader) ?: throw missingView(R.id.clChatHeader)
        ViewBinder.findChildViewById<ConstraintLayout>(view, R.id.clChatInput) ?: throw missingView(R.id.clChatInput)
        val messageInput = ViewBinder.findChildViewById<AppCompatEditText>(view, R.id.edtMessage)
            ?: throw missingView(R.id.edtMessage)
        val liveChatButton = ViewBinder.findChildViewById<ImageButton>(view, R.id.ibProfileAction)
            ?: throw missingView(R.id.ibProfileAction)
        val chatList = ViewBinder.findChildViewById<RecyclerView>(view, R.id.rvChat)
            ?: throw missingView(R.id.rvChat)
        ViewBinder.findChildViewById<TextView>(view, R.id.tvTitle) ?: throw missingView(R.id.tvTitle)
        val divider = ViewBinder.findChildViewById<View>(view, R.id.viewDivider)
            ?: throw missingView(R.id.viewDivider)

        val layout = view as ConstraintLayout
        binding = ConfirmationBinding(layout, sendButton, messageInput, liveChatButton, chatList, divider, 4)
        setContentView(layout)

        // Set before any click can happen, so the presenter already holds this activity as view
        // and host when sendChatOption is first called.
        presenter.view = this
        presenter.host = this

        val rv = binding.fifthView as RecyclerView
        (binding.secondView as AppCompatImageButton).setOnClickListener {
            val input = binding.thirdView as AppCompatEditText
            messages.add(Chat(id = 0, type = 1, message = input.text.toString(), time = Date().time))
            chatAdapter.notifyItemInserted(messages.size - 1)
            presenter.sendChatOption(ChatOptionRequest(mapOf("message" to input.text.toString())))
            rv.smoothScrollToPosition(0)
        }
        chatAdapter = ChatAdapter(messages, this, this)
        rv.adapter = chatAdapter
        (binding.fourthView as ImageButton).setOnClickListener {
        }
        val itemAnimator = DefaultItemAnimator()

        rv.itemAnimator = itemAnimator

        rv.setHasFixedSize(true);

        val layoutManager = LinearLayoutManager(this)
        // With stackFromEnd, the list fills from the bottom, so a short conversation sits at the
        // lower edge of the list.
        layoutManager.stackFromEnd = true

        rv.layoutManager = layoutManager
    }

    override fun onItemClick(view: View, element: Chat) {
    }

    // While the server answers, the send button is off.
    override fun showLoading(loading: Boolean) {
        (binding.secondView as View).isEnabled = !loading
    }

    override fun showStation(response: StationResponse) {
        // Replies are added as type 2, with the response's data rendered through toString and
        // stamped with the current time.
        messages.add(Chat(id = 0, type = 2, message = response.data.toString(), time = Date().time))
        chatAdapter.notifyItemInserted(messages.size - 1)
    }

    override fun showError(message: ErrorMessage) = showFailure(message)

    /**
     * showError also comes here, so both paths turn the send button back on before showing the
     * user message as a short toast.
     */
    override fun showFailure(message: ErrorMessage) {
        showLoading(false)
        Toast.makeText(this, message.message.userMessage, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

}
