/*
 * Wraps a ScreenFactory as an AssistedFactory, and through create in an InstanceFactory, so a
 * graph hands out one adapter that builds a new AddressMapViewModel from each handle.
 */
package addressmap;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ScreenFactoryProvider implements AssistedFactory {
  private final ScreenFactory screenFactory;

  ScreenFactoryProvider(ScreenFactory screenFactory) {
    this.screenFactory = screenFactory;
  }

  public static Factory create(ScreenFactory screenFactory) {
    return InstanceFactory.create(new ScreenFactoryProvider(screenFactory));
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    return screenFactory.create(handle);
  }
}
