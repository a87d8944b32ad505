/*
 * Adapts PaymentFactory to AssistedFactory and hands it out through an InstanceFactory; each
 * create call forwards the handle and returns a new ReplacementOptionsViewModel as a ViewModel.
 */
package app.payment;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class PaymentFactoryProvider implements AssistedFactory {
  private final PaymentFactory paymentFactory;

  PaymentFactoryProvider(PaymentFactory paymentFactory) {
    this.paymentFactory = paymentFactory;
  }

  public static Factory create(PaymentFactory paymentFactory) {
    return InstanceFactory.create(new PaymentFactoryProvider(paymentFactory));
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    return paymentFactory.create(handle);
  }
}
