package selectservicedi

import androidx.fragment.app.Fragment
import app.chat.di2.ChatComponent
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * The select-service component over the Application's graph, for the fragment's injection.
 */
fun selectServiceComponent(fragment: Fragment): ChatComponent =
    ChatComponent.create((fragment.requireActivity().application as AppProviderHolder).appComponent)
