/*
 * Holds the parent AppComponent and builds a MainComponent from it.
 */
package di;

import appcomponent.AppComponent;

public final class MainComponentBuilder {
    private AppComponent parent;

    MainComponentBuilder() {
    }

    public final void setParent(AppComponent appComponent) {
        // getClass throws NullPointerException at once on a null argument.
        appComponent.getClass();
        parent = appComponent;
    }

    public final MainComponent2 build() {
        AppComponent appComponent = parent;
        // Throws IllegalStateException if setParent was never called.
        dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
        return new MainComponent(appComponent);
    }
}
