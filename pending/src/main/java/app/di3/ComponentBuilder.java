package app.di3;

import appcomponent.AppComponent;
import mapper.AddressMapper;

/**
 * Collects the AppComponent that build turns into a PromotionInjector.
 */
public final class ComponentBuilder {
  private AppComponent appComponent;

  ComponentBuilder() {
  }

  /**
   * getClass fails with NullPointerException on a null argument before anything is stored.
   */
  public void setComponent(AppComponent appComponent2) {
    appComponent2.getClass();
    this.appComponent = appComponent2;
  }

  /**
   * Checked again here, since build can run without setComponent.
   */
  public PromotionInjector build() {
    AddressMapper.checkBuilderRequirement(AppComponent.class, this.appComponent);
    return new PromotionComponent(this.appComponent);
  }
}
