/*
 * Adapts ViewModelCreators to AssistedFactory, exposing it through a Dagger InstanceFactory;
 * create always builds a DeliveryTimeSelectionViewModel, never the pickup variant.
 */
package app.deliverytime;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactory implements AssistedFactory {
  private final ViewModelCreators creators;

  ViewModelFactory(ViewModelCreators creators) {
    this.creators = creators;
  }

  /**
   * Each call wraps a new factory instance, and the InstanceFactory returns that same instance on
   * every get.
   */
  public static Factory provide(ViewModelCreators creators) {
    return InstanceFactory.create(new ViewModelFactory(creators));
  }

  @Override
  public ViewModel create(SavedStateHandle savedStateHandleHolder) {
    DeliveryTimeSelectionViewModel viewModel = creators.createUserViewModel(savedStateHandleHolder);
    return viewModel;
  }
}
