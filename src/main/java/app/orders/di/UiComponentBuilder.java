/*
 * Builds an OrdersComponent: setDependencies stores the AppComponent, and each build call wraps it
 * in a new UiComponentImpl.
 */
package app.orders.di;

import appcomponent.AppComponent;
import dagger.internal.Preconditions;

public final class UiComponentBuilder {
  private AppComponent dependencies;

  public UiComponentBuilder() {
  }

  public final void setDependencies(AppComponent appComponent) {
    // fails with a NullPointerException when no dependencies are given
    appComponent.getClass();
    this.dependencies = appComponent;
  }

  public final OrdersComponent build() {
    // Throws IllegalStateException when no AppComponent was set.
    Preconditions.checkBuilderRequirement(this.dependencies, AppComponent.class);
    return new UiComponentImpl(this.dependencies);
  }
}
