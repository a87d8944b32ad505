/*
 * Builds four screen view models on demand: each create method pulls one object from the provider,
 * casts it to the dependency its view model takes and passes it with the caller's SavedStateHandle
 * to that constructor. Nothing is cached, so every call fetches again and returns a new view
 * model.
 */
package app.search;

import androidx.lifecycle.SavedStateHandle;

import app.dispatch.CardViewModel;
import callbacks.PhoneScreenCallbacks;
import loyaltycard.LoyaltyCardViewModel;
import app.viewmodels.orders.ProfileViewModel;
import inject.Provider;
import replacement.ReplacementListener;
import repository2.ProfileRepository;

public final class SearchFactory {
  // One untyped provider supplies the dependency of every screen below.
  private final Provider provider;

  public SearchFactory(Provider provider) {
    this.provider = provider;
  }

  public CatalogViewModel createCatalogScreen(SavedStateHandle handle) {
    ReplacementListener replacementListener = (ReplacementListener) provider.get();
    return new CatalogViewModel(handle, replacementListener);
  }

  public CardViewModel createReviewScreen(SavedStateHandle handle) {
    // The review and detail screens both cast to PhoneScreenCallbacks; the object get() returns
    // must be an instance of the cast type, or a ClassCastException is thrown before any view
    // model is built.
    PhoneScreenCallbacks phoneScreenCallbacks = (PhoneScreenCallbacks) provider.get();
    return new CardViewModel(handle, phoneScreenCallbacks);
  }

  public LoyaltyCardViewModel createDetailScreen(SavedStateHandle handle) {
    PhoneScreenCallbacks phoneScreenCallbacks = (PhoneScreenCallbacks) provider.get();
    return new LoyaltyCardViewModel(handle, phoneScreenCallbacks);
  }

  public ProfileViewModel createCheckoutScreen(SavedStateHandle handle) {
    ProfileRepository profileRepository = (ProfileRepository) provider.get();
    return new ProfileViewModel(handle, profileRepository);
  }
}
