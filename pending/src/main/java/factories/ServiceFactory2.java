/*
 * Builds one of three view models from the same two held sources, which are untyped so that each
 * method can read them as different types. createRouter, createLoader and createStore each call
 * get() on both sources and cast the results to the types their view model needs. The pair passed
 * to the constructor therefore decides which method can run without a ClassCastException at those
 * casts.
 */
package factories;

import androidx.lifecycle.SavedStateHandle;

import app.catalog.category.SelectedCategoryViewModel;
import analytics.api.MapScreenEvents;
import picker.Selector;
import products.replacement.EvneTroViewModel;
import replacement.ReplacementListener;
import repository2.AddressRepository;
import repository2.ProfileRepository;
import repository2.ReplacementRepository;

public final class ServiceFactory2 {
    private final lc.a_2 sourceProvider;
    private final lc.a_2 handlerProvider;

    public ServiceFactory2(lc.a_2 sourceProvider, lc.a_2 handlerProvider) {
        this.sourceProvider = sourceProvider;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Called by ServiceFactoryHolder. The first source must yield a ProfileRepository and the
     * second an AddressRepository, and the handle goes last to the constructor.
     */
    public final EditServiceViewModel createRouter(SavedStateHandle handle) {
        ProfileRepository repository = (ProfileRepository) sourceProvider.get();
        AddressRepository repositoryInstance = (AddressRepository) handlerProvider.get();
        return new EditServiceViewModel(repository, repositoryInstance, handle);
    }

    /**
     * The sources must yield a ReplacementRepository and a ReplacementListener; here the handle
     * goes first.
     */
    public final EvneTroViewModel createLoader(SavedStateHandle args) {
        ReplacementRepository repository = (ReplacementRepository) sourceProvider.get();
        ReplacementListener viewModel = (ReplacementListener) handlerProvider.get();
        return new EvneTroViewModel(args, repository, viewModel);
    }

    /**
     * The sources must yield a Selector and a MapScreenEvents; the handle again goes first.
     */
    public final SelectedCategoryViewModel createStore(SavedStateHandle handle) {
        Selector router = (Selector) sourceProvider.get();
        MapScreenEvents viewModel = (MapScreenEvents) handlerProvider.get();
        return new SelectedCategoryViewModel(handle, router, viewModel);
    }
}
