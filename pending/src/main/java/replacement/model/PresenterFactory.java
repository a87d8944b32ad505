package replacement.model;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.viewmodel.ProfileRepository;
import app.viewmodel.AssistedFactory;
import holder.ComponentHolder;

/**
 * Assisted factory that leaves building the view model to the injected repository.
 */
public final class PresenterFactory implements AssistedFactory {

    private final ProfileRepository service;

    /**
     * Package-private, so code outside the package gets instances through createProvider.
     */
    PresenterFactory(ProfileRepository service) {
        this.service = service;
    }

    public static ComponentHolder createProvider(ProfileRepository service) {
        return ComponentHolder.create(new PresenterFactory(service));
    }

    @Override
    public f1_2 create(u0_2 handle) {
        // The repository decides which view model instance comes back for this handle.
        return service.createViewModel(handle);
    }
}
