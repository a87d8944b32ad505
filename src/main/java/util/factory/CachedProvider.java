/*
 * Supplies a Selector through ReporterProvider. DoubleCheck wraps SelectorFactory's provider, so
 * the first getReporter call creates the Selector and every later call returns that same instance.
 */
package util.factory;

import app.featureflags2.SelectorFactory;
import appcomponent.ReporterProvider;
import javax.inject.Provider;
import picker.Selector;
import dagger.internal.DoubleCheck;

final class CachedProvider implements ReporterProvider {
    private Provider<Selector> provider = DoubleCheck.provider(SelectorFactory.create());

    @Override
    public final Selector getReporter() {
        return this.provider.get();
    }
}
