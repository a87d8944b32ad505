/*
 * Needs setComponent before build; build fails with IllegalStateException when no AppComponent was
 * stored.
 */
package app.di3;

import appcomponent.AppComponent;
import dagger.internal.Preconditions;

/**
 * Collects the AppComponent that build turns into a ReplacementComponent.
 */
public final class ComponentBuilder {
  private AppComponent appComponent;

  ComponentBuilder() {
  }

  public void setComponent(AppComponent appComponent2) {
    // Calling getClass() throws NullPointerException at once for a null argument.
    appComponent2.getClass();
    this.appComponent = appComponent2;
  }

  public ReplacementComponent build() {
    Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
    return new PromotionComponent(this.appComponent);
  }
}
