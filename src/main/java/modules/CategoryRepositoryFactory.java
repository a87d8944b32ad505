/*
 * Each get() builds a new CategoriesRepositoryImpl rather than reusing one, and reads both
 * providers at that moment. The providers are untyped, so a provider of the wrong type fails with
 * a ClassCastException in get(), not at construction.
 */
package modules;

import app.preferences.PreferenceManager;
import app.repository.CategoriesRepositoryImpl;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.CategoryService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (4 builds CategoriesRepositoryImpl);
 * any other kind is a wiring fault.
 */
public final class CategoryRepositoryFactory implements Factory {
    public final int kind;
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;

    public CategoryRepositoryFactory(Provider<?> firstProvider, Provider<?> secondProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 4:
                return new CategoriesRepositoryImpl(
                        (CategoryService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get());
            default:
                // The error carries the kind that was not matched, for example 5.
                throw new AssertionError(kind);
        }
    }
}
