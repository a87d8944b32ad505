package wrappers;

import app.orders.replacements.ReplacementOptionsProvider;
import javax.inject.Provider;
import resources.ResourceProvider;

/**
 * Makes, over the resource provider, the object its index names: 4 is the replacement options
 * the checkout offers.
 */
public final class ProviderWrapper implements Provider<Object> {
  private final Provider<ResourceProvider> resourceProvider;

  private final int id;

  public ProviderWrapper(Provider<ResourceProvider> resourceProvider, int id) {
    this.resourceProvider = resourceProvider;
    this.id = id;
  }

  @Override
  public Object get() {
    if (id == 4) return new ReplacementOptionsProvider(resourceProvider.get());
    throw new AssertionError(id);
  }
}
