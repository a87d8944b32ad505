package app.di11;

import checks.Preconditions;
import core.AppComponent;

/**
 * Collects the AppComponent and builds the navigator; build() fails unless setDependencies was
 * called with a non-null value.
 */
final class AppComponentBuilder implements Navigator.Placeholder {
  private AppComponent dependencies;

  @Override
  public final Navigator.Placeholder setDependencies(AppComponent appComponent) {
    // A later call replaces an earlier value; passing null lets build() fail.
    dependencies = appComponent;
    return this;
  }

  @Override
  public final Navigator build() {
    Preconditions.checkBuilderRequirement(AppComponent.class, dependencies);
    return new NavigatorImpl(dependencies);
  }
}
