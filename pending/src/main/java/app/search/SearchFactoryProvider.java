/*
 * Adapts SearchFactory to AssistedFactory so a holder can hand out view models by handle; create
 * always returns the catalog screen, never the review, detail or checkout ones.
 */
package app.search;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import internal.ComponentHolder;

public final class SearchFactoryProvider implements AssistedFactory {
  private final SearchFactory searchFactory;

  SearchFactoryProvider(SearchFactory searchFactory) {
    this.searchFactory = searchFactory;
  }

  public static ComponentHolder create(SearchFactory searchFactory) {
    return ComponentHolder.of(new SearchFactoryProvider(searchFactory));
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    return searchFactory.createCatalogScreen(handle);
  }
}
