package app.di8;

import appcomponent.CoreComponent;
import checks.Preconditions;
import java.util.Objects;

/**
 * Holds the one required core component until build is called.
 */
public final class AppComponentBuilder {
  private CoreComponent component;

  /**
   * Package-private so builders are created only from within this package.
   */
  AppComponentBuilder() {
  }

  public void setComponent(CoreComponent component) {
    // Rejects null at once so a missing component fails here rather than at build.
    Objects.requireNonNull(component);
    this.component = component;
  }

  public AppComponent build() {
    // Fails if setComponent was never called, naming CoreComponent as the missing requirement.
    Preconditions.checkRequirement(CoreComponent.class, component);
    return new AppComponentImpl(component);
  }
}
