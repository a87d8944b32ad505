package util.factory;

import app.featureflags2.SelectorFactory;
import appcomponent.ReporterProvider;
import inject.Provider;
import picker.Selector;
import providers.CachingProviders;

final class CachedProvider implements ReporterProvider {
    /**
     * The factory result is wrapped once, when the instance is created, so every getReporter call
     * on this instance goes through the same caching wrapper.
     */
    private Provider<Selector> provider = CachingProviders.wrap(SelectorFactory.create());

    @Override
    public final Selector getReporter() {
        return this.provider.get();
    }
}
