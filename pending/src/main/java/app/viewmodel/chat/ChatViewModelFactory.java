/*
 * Assisted factory that passes each SavedStateHandle to ProfileRepository.createChatViewModel and
 * returns the result, keeping no other state. The constructor is package-private, so other
 * packages get instances through of, which wraps a new factory in a ComponentHolder.
 */
package app.viewmodel.chat;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.address.viewmodel.ProfileRepository;

import app.viewmodel.AssistedFactory;

import binding.ComponentHolder;

public final class ChatViewModelFactory implements AssistedFactory {
    private final ProfileRepository provider;

    ChatViewModelFactory(ProfileRepository provider2) {
        this.provider = provider2;
    }

    public static ComponentHolder of(ProfileRepository provider2) {
        return ComponentHolder.of(new ChatViewModelFactory(provider2));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return this.provider.createChatViewModel(savedStateHandle);
    }
}
