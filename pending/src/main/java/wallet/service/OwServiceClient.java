package wallet.service;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

/**
 * Manages the service interface used to communicate with the Wallet service.
 *
 */
public final class OwServiceClient extends com.google.android.gms.common.internal.c_2 {

  /**
   * The size, passed and pass arguments are accepted but never used.
   */
  public OwServiceClient(Context context, Looper looper, a6.a_2 clientSettings, y5.e_2.b_2 connectedListener,
      y5.e_2.c_2 connectionFailedListener, int size, int passed, boolean pass) {
    // The int 4 is passed on to the superclass unchanged.
    super(context, looper, 4, clientSettings, connectedListener, connectionFailedListener);
    // Called on the settings here but its result is not kept.
    clientSettings.b();
  }
  /**
   * Wraps the binder in the service interface, using a local implementation if there is one.
   */
  @Override
  protected final IInterface t(IBinder iBinder) {
    // A null binder yields no interface.
    if (iBinder == null)
      return null;
    // A same-process binder returns its local implementation, which is used directly; otherwise
    // calls go through the proxy.
    IInterface iOwService = iBinder.queryLocalInterface("com.google.android.gms.wallet.internal.IOwService");
    return iOwService instanceof IOwService
        ? (IOwService) iOwService : new OwServiceProxy(iBinder);
  }

  /**
   * Returns the client features.
   */
  @Override
  public final Feature[] v() { return h7.g_2.a; }
  /**
   * Returns the name of the IInterface used by this service.
   */
  @Override
  protected final String C() { return "com.google.android.gms.wallet.internal.IOwService"; }
  /**
   * Returns the action used to bind the service.
   */
  @Override
  protected final String D() { return "com.google.android.gms.wallet.service.BIND"; }

  /**
   * Fixed value returned to the superclass.
   */
  @Override
  public final int n() { return 12600000; }
}
