/*
 * Declares a binder callback interface with no calls of its own. Stub.asInterface turns an IBinder
 * into it: a null binder gives null, and a local object registered under the callback descriptor
 * that implements the interface is returned directly. Any other binder is wrapped in Proxy, which
 * only keeps the binder and returns it from asBinder.
 */
package app.trusted;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface {

    public static abstract class Stub extends Binder implements TrustedWebActivityCallback {

        private static final class Proxy implements TrustedWebActivityCallback {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }
        }

        public static TrustedWebActivityCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("android.support.customtabs.trusted.ITrustedWebActivityCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TrustedWebActivityCallback)) {
                return new Proxy(binder);
            }
            return (TrustedWebActivityCallback) queryLocalInterface;
        }
    }
}
