package app.viewmodels.insets;

import androidx.core.view.h1_2;
import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

/**
 * Creates InsetsViewModel; the stored insets are only checked, never passed along.
 */
public final class InsetsViewModelProviderFactory implements AssistedFactory {
    private final h1_2 insets;


    InsetsViewModelProviderFactory(h1_2 insets) {
        this.insets = insets;
    }

    /**
     * Wraps a new adapter in a ComponentHolder for registration.
     */
    public static ComponentHolder asProvider(h1_2 insets) {
        return ComponentHolder.create(new InsetsViewModelProviderFactory(insets));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        // null check
        insets.getClass();
        return new InsetsViewModel(owner);
    }
}
