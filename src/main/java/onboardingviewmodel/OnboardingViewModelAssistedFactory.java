/*
 * The graph keeps the one instance created through wrap. Each view-model request goes to create,
 * which passes the handle unchanged to the delegate. The delegate reads its configuration, network
 * and analytics providers at that point.
 */
package onboardingviewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Assisted factory that hands each saved state to OnboardingViewModelFactory.create.
 */
public final class OnboardingViewModelAssistedFactory implements AssistedFactory {
    private final OnboardingViewModelFactory delegate;

    OnboardingViewModelAssistedFactory(OnboardingViewModelFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps a new assisted factory in an InstanceFactory.
     */
    public static Factory<OnboardingViewModelAssistedFactory> wrap(OnboardingViewModelFactory delegate) {
        return InstanceFactory.create(new OnboardingViewModelAssistedFactory(delegate));
    }

    @Override
    public ViewModel create(SavedStateHandle savedStateHandle) {
        // Returns a new OnboardingViewModel on each call, typed as ViewModel to satisfy
        // AssistedFactory.
        return delegate.create(savedStateHandle);
    }
}
