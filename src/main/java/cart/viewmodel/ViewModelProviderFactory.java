package cart.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Adapts a ViewModelCreator to AssistedFactory, so each create call gets a new view model built
 * around the SavedStateHandle it is given.
 */
public final class ViewModelProviderFactory implements AssistedFactory {
  private final ViewModelCreator creator;

  ViewModelProviderFactory(ViewModelCreator creator) {
    this.creator = creator;
  }

  @Override
  public final ViewModel create(SavedStateHandle handle) {
    // Delegates without caching, so every call returns a new CartViewModel.
    return creator.createViewModel(handle);
  }

  public static Factory createFactory(ViewModelCreator creator) {
    // Wraps the factory in an InstanceFactory so it can be registered with the component graph.
    return InstanceFactory.create(new ViewModelProviderFactory(creator));
  }
}
