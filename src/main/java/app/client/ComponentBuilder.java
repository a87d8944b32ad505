/*
 * Collects a ContextProvider and a ConfigProvider through setters, which may be called in any
 * order. build then checks that both are set, testing the module first, and creates a
 * ComponentImpl from them; a value still null makes checkBuilderRequirement throw.
 */
package app.client;

import appcomponent.ContextProvider;
import app.config.ConfigProvider;

public final class ComponentBuilder {
    private ConfigProvider dependency;
    private ContextProvider module;

    ComponentBuilder() {
    }

    public final ApiClient build() {
        dagger.internal.Preconditions.checkBuilderRequirement(this.module, ContextProvider.class);
        dagger.internal.Preconditions.checkBuilderRequirement(this.dependency, ConfigProvider.class);
        return new ComponentImpl(this.module, this.dependency);
    }

    public final void setDependency(ConfigProvider component) {
        this.dependency = component;
    }

    public final void setModule(ContextProvider contextModule) {
        this.module = contextModule;
    }
}
