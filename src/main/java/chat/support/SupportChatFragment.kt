/*
 * Shows a ChatView bound to a fragment-scoped ChatViewModel, and lets the user attach a file of
 * any type through the system content picker. It reports shown messages to whichever host
 * implements SupportChatListener. Failed uploads show a short toast.
 */
package chat.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvizo.chat.presentation.ChatView
import com.calvizo.chat.presentation.ChatViewModel
import ru.sysavik.express.android.R
import supportchat.SupportChatFeatureApi

/**
 * The support chat screen: the conversation of the signed-in user with support. Its host (the
 * parent fragment or the activity) hears that the messages were read.
 */
class SupportChatFragment : Fragment() {

    private val viewModel: ChatViewModel by viewModels()

    /**
     * Registered at construction, as the Activity Result API requires; a cancelled pick gives null
     * and uploads nothing.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadFile(it) }
    }

    /**
     * Looked up on each use, with the parent fragment taking precedence over the activity. When
     * neither implements the listener, the notice is dropped.
     */
    private val listener: SupportChatFeatureApi.SupportChatListener?
        get() = parentFragment as? SupportChatFeatureApi.SupportChatListener
            ?: activity as? SupportChatFeatureApi.SupportChatListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chatView = view as ChatView
        chatView.bind(viewLifecycleOwner, viewModel)
        chatView.onAttachClick = { pickFile.launch("*/*") }
        // The close control leaves the chat as Back does.
        view.findViewById<Toolbar>(R.id.chat_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Every messages update, empty or not, tells the host there are no unread messages.
        viewModel.messages.observe(viewLifecycleOwner) { listener?.onUnreadMessagesChanged(false) }
        // Any code outside 200..299, such as 413 or 500, shows the failure toast; a 204 does not.
        viewModel.uploadResult.observe(viewLifecycleOwner) { code ->
            if (code !in 200..299) Toast.makeText(requireContext(), R.string.com_calvizo_chat_upload_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
