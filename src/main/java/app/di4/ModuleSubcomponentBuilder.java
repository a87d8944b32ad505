/*
 * Builds a ModuleSubcomponent from the AppConfig given to withCache. withCache accepts null and
 * may be called again to replace the value; build throws IllegalStateException if the value is
 * still null.
 */
package app.di4;

import dagger.internal.Preconditions;

import app.config.AppConfig;

final class ModuleSubcomponentBuilder implements EnvironmentComponent.Builder {
    private AppConfig cacheReference;

    @Override
    public EnvironmentComponent build() {
        Preconditions.checkBuilderRequirement(this.cacheReference, AppConfig.class);
        return new ModuleSubcomponent(this.cacheReference);
    }

    @Override
    public EnvironmentComponent.Builder withCache(final AppConfig cacheReference) {
        this.cacheReference = cacheReference;
        return this;
    }
}
