package app.orders.di;

import appcomponent.AppComponent;
import mapping.AddressMapper;

/**
 * Builder for the OrdersComponent. Dependencies must be set before build(); build() hands the same
 * AppComponent to the new component.
 */
public final class UiComponentBuilder {
  private AppComponent dependencies;

  UiComponentBuilder() {
  }

  public final void setDependencies(AppComponent appComponent) {
    // fails with a NullPointerException when no dependencies are given
    appComponent.getClass();
    this.dependencies = appComponent;
  }

  public final OrdersComponent build() {
    // The AppComponent.class argument tells the check which requirement is missing when
    // setDependencies was never called.
    AddressMapper.checkBuilderRequirement(AppComponent.class, this.dependencies);
    return new UiComponentImpl(this.dependencies);
  }
}
