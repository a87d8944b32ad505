/*
 * Shows the support conversation and sends the visitor's actions to ChatViewModel. init inflates
 * the layout and wires every control, but the controls use viewModel, which only bind sets. bind
 * therefore has to run before the user can tap anything, or the lateinit access throws. The list
 * is laid out in reverse, so position 0, the newest item from the view model, sits at the bottom.
 * Observers for messages, connection, the scroll button and feedback update the views.
 */
package com.calvizo.chat.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionRequester
import app.item.BaseMessageItem
import app.item.FileMessageItem
import app.item.InfoMessageItem
import app.item.TextMessageItem
import chatsdk.ChatSdk
import ru.sysavik.express.android.R

/**
 * The support chat's conversation: the messages (newest at the bottom), the entry field with the
 * send button, the attach button, the voice button (held while the user speaks, the recognised
 * text goes into the entry field), the button that scrolls back to the newest message and the
 * rating of support's help.
 */
class ChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Set by bind; the send button and the rating bar read it.
     */
    lateinit var viewModel: ChatViewModel

    internal val messagesAdapter = MessagesAdapter()

    /** True until the first list is shown; that one opens at the first unread message. */
    var isFirstRedrawing = true

    /** Called when the visitor asks to attach a file. */
    var onAttachClick: () -> Unit = {}

    /** Explains and asks for the permissions the chat's features need. */
    val permissionListener: PermissionRequester = PermissionRequestListener(this)

    /**
     * Null when the device has no recognition service, so every use goes through a safe call.
     */
    val speechRecognizer: SpeechRecognizer? = SpeechRecognizer.createSpeechRecognizer(context)

    /**
     * The locale is read at construction, so ChatSdk.initialize must run first, or the device
     * default language is used.
     */
    val recognizerIntent: Intent? = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        .putExtra(RecognizerIntent.EXTRA_LANGUAGE, ChatSdk.locale.toLanguageTag())

    init {
        LayoutInflater.from(context).inflate(R.layout.com_calvizo_chat_view, this, true)
        findViewById<RecyclerView>(R.id.list_with_message).apply {
            // reverseLayout is true: position 0 is drawn at the bottom, which matches the
            // newest-first list.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
            adapter = messagesAdapter
            addOnScrollListener(MessageListScrollListener(this@ChatView))
        }
        val entryField = findViewById<EditText>(R.id.entry_field)
        entryField.addTextChangedListener(SendButtonTextWatcher(this))
        findViewById<ImageView>(R.id.send_message).setOnClickListener {
            val text = entryField.text.toString().trim()
            // Text that is only whitespace is not sent. The field is cleared only when ChatSdk
            // accepted the message, so the text survives a dead connection.
            if (text.isNotEmpty() && viewModel.sendMessage(text)) entryField.text = null
        }
        findViewById<View>(R.id.attach_file).setOnClickListener { onAttachClick() }
        speechRecognizer?.setRecognitionListener(VoiceInputListener(this))
        findViewById<View>(R.id.voice_input).setOnTouchListener(VoiceInputTouchListener(this))
        // Position 0 is the newest message.
        findViewById<View>(R.id.scroll_down).setOnClickListener { scrollToPosition(0) }
        findViewById<RatingBar>(R.id.feedback_rating).setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) viewModel.rateOperator(rating.toInt())
        }
    }

    fun bind(owner: LifecycleOwner, viewModel: ChatViewModel) {
        this.viewModel = viewModel
        // Each call adds a new set of observers, so binding twice to the same owner doubles the
        // updates.
        findViewById<EditText>(R.id.entry_field).text = null
        viewModel.messages.observe(owner, ChatMessagesObserver(LiveDataObserver(this)))
        viewModel.isConnected.observe(owner) {
            // The status line shows while offline, and send is disabled until the socket opens.
            findViewById<TextView>(R.id.chat_status).isVisible = !it
            findViewById<View>(R.id.send_message).isEnabled = it
        }
        viewModel.isScrollButtonVisible.observe(owner) { findViewById<View>(R.id.scroll_down).isVisible = it }
        viewModel.isFeedbackVisible.observe(owner) { findViewById<View>(R.id.feedback).isVisible = it }
    }

    override fun onDetachedFromWindow() {
        // The recognizer is created once, in the constructor, so it cannot be reused once the view
        // has been detached and reattached.
        speechRecognizer?.destroy()
        super.onDetachedFromWindow()
    }

    fun scrollToPosition(position: Int) {
        // A new scroller is built for each call, with the target position set before the scroll
        // starts.
        val scroller = NoScrollLinearLayoutManager(context).apply { targetPosition = position }
        findViewById<RecyclerView>(R.id.list_with_message).layoutManager?.startSmoothScroll(scroller)
    }

    /** The view that the message list's observer updates. */
    class LiveDataObserver(val chatView: ChatView)

    internal class MessagesAdapter : ListAdapter<BaseMessageItem, MessageViewHolder>(Diff) {

        public override fun getItem(position: Int): BaseMessageItem = super.getItem(position)

        /**
         * The view type is the item's layout resource, which onCreateViewHolder inflates directly.
         */
        override fun getItemViewType(position: Int): Int = getItem(position).getLayoutRes()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MessageViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) = holder.bind(getItem(position))
    }

    internal class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BaseMessageItem) {
            // Not every message layout has these views, hence the safe calls.
            itemView.findViewById<TextView>(R.id.author_name)?.apply {
                text = item.getAuthorName()
                isVisible = !item.getAuthorName().isNullOrEmpty()
            }
            itemView.findViewById<TextView>(R.id.time)?.text =
                DateFormat.format("HH:mm", item.getTimestamp())
            when (item) {
                is TextMessageItem -> itemView.findViewById<TextView>(R.id.message_text).text = item.message
                is InfoMessageItem -> itemView.findViewById<TextView>(R.id.info_message).text = item.message
                is FileMessageItem -> itemView.findViewById<TextView>(R.id.file_name).apply {
                    text = item.document?.name
                    setOnClickListener {
                        item.document?.let {
                            // Opens the stored URL with any app that handles ACTION_VIEW.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<BaseMessageItem>() {
        /**
         * isSameItem matches identity, and equality decides whether the row has to be rebound.
         */
        override fun areItemsTheSame(oldItem: BaseMessageItem, newItem: BaseMessageItem) = oldItem.isSameItem(newItem)

        override fun areContentsTheSame(oldItem: BaseMessageItem, newItem: BaseMessageItem) = oldItem == newItem
    }
}
