/*
 * Collects the single AppComponent dependency and builds a ComponentImpl from it; setDependencies
 * must be called before build.
 */
package app.injection;

import appcomponent.AppComponent;

import dagger.internal.Preconditions;

public final class ComponentBuilder {
    private AppComponent dependencies;

    ComponentBuilder() {
    }

    public final void setDependencies(AppComponent dependencies) {
        // getClass rejects null with NullPointerException at the time it is set.
        dependencies.getClass();
        this.dependencies = dependencies;
    }

    public final AppInjector build() {
        Preconditions.checkBuilderRequirement(this.dependencies, AppComponent.class);
        return new ComponentImpl(this.dependencies);
    }
}
