package address.edit.viewmodel;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;

import component.ComponentRef;

import holder.ComponentHolder;

/**
 * Adapts a component reference to the assisted-factory interface by passing every create call
 * straight through.
 */
public final class ViewModelFactory implements AssistedFactory {

    private final ComponentRef source;

    /**
     * Each call wraps a new factory instance.
     */
    public static ComponentHolder createWrapper(ComponentRef source) {
        return ComponentHolder.of(new ViewModelFactory(source));
    }

    @Override
    public final f1_2 create(u0_2 modelClass) {
        return source.create(modelClass);
    }

    ViewModelFactory(ComponentRef source) {
        this.source = source;
    }
}
