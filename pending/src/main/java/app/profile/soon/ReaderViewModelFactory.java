/*
 * Adapts a ChangedOrderSource to the AssistedFactory contract so it can be wrapped in a
 * ComponentHolder; each create call hands the SavedStateHandle straight to the source and returns
 * its view model.
 */
package app.profile.soon;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.changedorder.ChangedOrderSource;
import app.viewmodel.AssistedFactory;
import app.address.analytics.ComponentHolder;

public final class ReaderViewModelFactory implements AssistedFactory {
  private final ChangedOrderSource source;

  ReaderViewModelFactory(ChangedOrderSource source) {
    this.source = source;
  }

  public static ComponentHolder provide(ChangedOrderSource source) {
    return ComponentHolder.create(new ReaderViewModelFactory(source));
  }

  @Override
  public ViewModel create(SavedStateHandle savedStateHandleHolder) {
    ViewModel viewModel = source.create(savedStateHandleHolder);
    return viewModel;
  }
}
