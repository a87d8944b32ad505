/*
 * Collects the required AppComponent and builds a ComponentImpl from it; setAppComponent must be
 * called before build, and getClass() rejects a null component at set time.
 */
package app.component;

import appcomponent.AppComponent;

import dagger.internal.Preconditions;

public final class ComponentBuilder {

    private AppComponent appComponent;

    ComponentBuilder() {
    }

    public final void setAppComponent(AppComponent component) {
        component.getClass();
        this.appComponent = component;
    }

    public final ProfileComponent build() {
        Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
        return new ComponentImpl(this.appComponent);
    }
}
