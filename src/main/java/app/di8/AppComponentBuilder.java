package app.di8;

import appcomponent.AppComponent;
import dagger.internal.Preconditions;
import java.util.Objects;

/**
 * Holds the one required core component until build is called.
 */
public final class AppComponentBuilder {
  private AppComponent component;

  /**
   * Package-private so builders are created only from within this package.
   */
  AppComponentBuilder() {
  }

  public void setComponent(AppComponent component) {
    // Rejects null at once so a missing component fails here rather than at build.
    Objects.requireNonNull(component);
    this.component = component;
  }

  public AddressComponent build() {
    // Fails if setComponent was never called, naming AppComponent as the missing requirement.
    Preconditions.checkBuilderRequirement(component, AppComponent.class);
    return new AppComponentImpl(component);
  }
}
