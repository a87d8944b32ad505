/*
 * Collects the parent appcomponent.AppComponent and builds an AppComponentImpl from it, so
 * setModule must run before build.
 */
package app.component2;

import dagger.internal.Preconditions;

public final class AppComponentBuilder {

    private appcomponent.AppComponent module;

    AppComponentBuilder() {
    }

    public final void setModule(appcomponent.AppComponent component) {
        // getClass throws NullPointerException on a null component right here, not later at build.
        component.getClass();
        module = component;
    }

    public final AppComponent build() {
        // Throws IllegalStateException if setModule was never called.
        Preconditions.checkBuilderRequirement(module, appcomponent.AppComponent.class);
        return new AppComponentImpl(module);
    }
}
