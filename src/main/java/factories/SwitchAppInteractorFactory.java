/*
 * Builds a new SwitchAppInteractor on each get() from the dispatcher holder and onboarding storage
 * providers, once kind is 2.
 */
package factories;

import app.dispatch2.DispatcherHolder;
import app.onboarding.OnBoardingStorage;
import app.switchapp.SwitchAppInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the resolver graph: kind 2 builds the switch-app interactor; any other
 * kind is a wiring fault.
 */
public final class SwitchAppInteractorFactory implements Factory<SwitchAppInteractor> {
    private final Provider<DispatcherHolder> dispatcherHolderProvider;
    private final Provider<OnBoardingStorage> onBoardingStorageProvider;
    /**
     * Private and fixed at construction; only get() checks it.
     */
    private final int kind;

    public SwitchAppInteractorFactory(Provider<DispatcherHolder> dispatcherHolderProvider, Provider<OnBoardingStorage> onBoardingStorageProvider, int kind) {
        this.dispatcherHolderProvider = dispatcherHolderProvider;
        this.onBoardingStorageProvider = onBoardingStorageProvider;
        this.kind = kind;
    }

    @Override
    public SwitchAppInteractor get() {
        // The check runs before either provider is called, so a wrong kind throws AssertionError
        // without building anything.
        if (kind != 2) throw new AssertionError(kind);
        return new SwitchAppInteractor(dispatcherHolderProvider.get(), onBoardingStorageProvider.get());
    }
}
