/*
 * Binds the messages list by position into plain TextViews that are created in code, not inflated.
 * The list is read directly, so a caller that changes it must notify the adapter for the rows to
 * update.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.data.models.Chat
import callbacks.ItemClickListener

/** The chat's messages: the user's (type 1) on the right, the answers on the left. */
class ChatAdapter(
    val messages: ArrayList<Chat>,
    val context: Context,
    val listener: ItemClickListener<Chat>
) : RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    class ChatViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChatViewHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = messages[position]
        holder.text.text = chat.message
        // Gravity is set on every bind, not only for type 1, because a recycled view keeps the
        // previous message's alignment.
        holder.text.gravity = if (chat.type == 1) Gravity.END else Gravity.START
        // The listener receives the tapped view and the Chat captured when the row was bound.
        holder.text.setOnClickListener { listener.onItemClick(it, chat) }
    }

    override fun getItemCount() = messages.size
}
