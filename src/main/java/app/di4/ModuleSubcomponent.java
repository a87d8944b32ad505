/*
 * Holds one AppConfig given at construction and returns it from every getConfig call, with no null
 * check of its own.
 */
package app.di4;

import app.config.AppConfig;

final class ModuleSubcomponent implements EnvironmentComponent {
    private final AppConfig cacheReference;

    @Override
    public AppConfig getConfig() {
        return this.cacheReference;
    }

    ModuleSubcomponent(final AppConfig cacheReference) {
        this.cacheReference = cacheReference;
    }
}
