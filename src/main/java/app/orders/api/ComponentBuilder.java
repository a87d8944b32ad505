/*
 * Builds a StacksHolderComponent from an AppComponent: setDependencies stores it, and build wraps
 * it in a new ComponentImpl.
 */
package app.orders.api;

import appcomponent.AppComponent;
import dagger.internal.Preconditions;

public final class ComponentBuilder {
  private AppComponent dependencies;

  ComponentBuilder() {
  }

  public final void setDependencies(AppComponent appComponent) {
    // fails with a NullPointerException when no dependencies are given
    appComponent.getClass();
    this.dependencies = appComponent;
  }

  public final StacksHolderComponent build() {
    // Throws IllegalStateException if setDependencies was never called, so no component is made
    // without an AppComponent.
    Preconditions.checkBuilderRequirement(this.dependencies, AppComponent.class);
    return new ComponentImpl(this.dependencies);
  }
}
