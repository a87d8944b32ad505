/*
 * Builds the Navigator. setDependencies stores the AppComponent, and build() throws through
 * Dagger's builder check if none was set, then wraps it in NavigatorImpl.
 */
package app.di11;

import dagger.internal.Preconditions;
import appcomponent.AppComponent;

final class AppComponentBuilder {
  private AppComponent dependencies;

  public final AppComponentBuilder setDependencies(AppComponent appComponent) {
    dependencies = appComponent;
    return this;
  }

  public final Navigator build() {
    Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
    return new NavigatorImpl(dependencies);
  }
}
