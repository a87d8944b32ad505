package wallet.service;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy implementation of the {@link IOwService} interface.
 *
 * This class wraps a remote {@link IOwService} binder.
 *
 */
public final class OwServiceProxy implements IOwService, IInterface {
  /**
   * Every call made through this proxy goes to this binder.
   */
  private final IBinder binder;
  /**
   * Package-private, so only classes in this package can wrap a binder.
   */
  OwServiceProxy(IBinder iBinder) { binder = iBinder; }
  /**
   * Returns the wrapped binder.
   */
  @Override
  public final IBinder asBinder() { return binder; }
}
