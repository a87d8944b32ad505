/*
 * AssistedFactory that builds an InfoViewModel from the SavedStateHandle alone; the held ChatUtils
 * adds nothing to the result, and toProvider wraps a new instance with d_2.a.
 */
package info;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.chat.mapper.ChatUtils;
import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class ViewModelFactoryProvider implements AssistedFactory {
    private final ChatUtils chatUtils;

    ViewModelFactoryProvider(ChatUtils chatUtils) {
        this.chatUtils = chatUtils;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        // getClass() throws NullPointerException when chatUtils is null, so a null ChatUtils fails
        // on the first create call rather than at construction.
        this.chatUtils.getClass();
        return new InfoViewModel(handle);
    }

    public static d_2 toProvider(ChatUtils chatUtils) {
        return d_2.a(new ViewModelFactoryProvider(chatUtils));
    }
}
