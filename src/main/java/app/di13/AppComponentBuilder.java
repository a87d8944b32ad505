/*
 * Takes the app-wide component through a chainable setter, and build creates the catalog component
 * over it only once that component has been set.
 */
package app.di13;

import dagger.internal.Preconditions;

/**
 * Builds the catalog component over the app's graph.
 */
final class AppComponentBuilder {
  private appcomponent.AppComponent appProvider;

  public final AppComponentBuilder setAppProvider(appcomponent.AppComponent appProvider) {
    this.appProvider = appProvider;
    return this;
  }

  public final AppComponent build() {
    // Throws IllegalStateException naming the missing type if setAppProvider was never called or
    // was given null.
    Preconditions.checkBuilderRequirement(appProvider, appcomponent.AppComponent.class);
    return new AppComponentImpl(appProvider);
  }
}
