/*
 * Presents a ProfileRepository from the address view-model package as an AssistedFactory; each
 * create call passes the owner to its create unchanged.
 */
package app.viewmodels.profile;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.viewmodel.ProfileRepository;
import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

public final class ProfileViewModelProviderFactory implements AssistedFactory {
    private final ProfileRepository source;

    ProfileViewModelProviderFactory(ProfileRepository source) {
        this.source = source;
    }

    /**
     * Returns the adapter inside a ComponentHolder, the only route to one from outside this
     * package.
     */
    public static ComponentHolder asProvider(ProfileRepository source) {
        return ComponentHolder.create(new ProfileViewModelProviderFactory(source));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        return this.source.create(owner);
    }
}
